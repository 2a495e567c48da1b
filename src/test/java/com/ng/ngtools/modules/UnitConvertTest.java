package com.ng.ngtools.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UnitConvertTest {
    @Test
    void speedGoesThroughMetresPerSecond() {
        // One knot is 1852 m per hour, so 10 knots are 18.52 km/h.
        assertEquals(18.52, new UnitConvert().Converter("sd", 10, 5, 1, 4), 1e-12);
    }
}
