/*
 * Shared Integer status codes for success (200) and internal server error (500).
 */
package com.ng.ngtools.common.constant;

public interface CommonConstant {
	
	Integer SC_OK_200 = 200;
	Integer SC_INTERNAL_SERVER_ERROR_500 = 500;
	
}
