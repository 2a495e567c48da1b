package com.ng.ngtools.modules;

import org.springframework.stereotype.Component;

/** A bean under the modules package: the application's component scan must register it. */
@Component
public class ScannedComponent {
}
