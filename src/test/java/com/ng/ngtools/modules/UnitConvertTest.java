/*
 * Checks UnitConvert.Converter by passing a single value and its unit codes and comparing the
 * result with factors that can be worked out by hand.
 */
package com.ng.ngtools.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class UnitConvertTest {
    @Test
    void speedGoesThroughMetresPerSecond() {
        // One knot is 1852 m per hour, so 10 knots are 18.52 km/h.
        assertEquals(18.52, new UnitConvert().Converter("sd", 10, 5, 1, 4), 1e-12);
    }

    @Test
    void volumeFlowPerDayAndErgUseTheirFactors() {
        // 1 m3/s is 86400 m3/d; 1 J is ten million erg.
        assertEquals(86400, new UnitConvert().Converter("tjll", 1, 0, 1, 4), 1e-9);
        assertEquals(1.0e7, new UnitConvert().Converter("rl", 1, 0, 4, 4), 1e-9);
    }
}
