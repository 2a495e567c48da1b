/*
 * Runs NG_Cal, Therm and FlowCal on fixed gas compositions and checks their results against fixed
 * values, closed-form formulas or each other. Each test builds a fresh GasPropsSTRUCT through
 * gas(), passes it wrapped in a RefObject, and then reads the results from the fields the call
 * filled in. Tolerances are mostly relative, through assertRel.
 */
package com.ng.ngtools.modules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ng.ngtools.tangible.RefObject;
import org.junit.jupiter.api.Test;

class GasPropsTest {

    /**
     * Twenty-one mole fractions in the same slot order that NG_Cal reads from adMixture.
     */
    static final double[] REFERENCE_GAS = {0.77824, 0.02, 0.06, 0.08, 0.03, 0.0001, 0.0025, 0.004, 0.002, 0.005, 0.0015,
            0.003, 0.0005, 0.00165, 0.00215, 0.00088, 0.00024, 0.00015, 0.00009, 0.007, 0.001};

    /**
     * The first five fractions add up to 0.90+0.02+0.01+0.05+0.02 = 1.00, and the other sixteen
     * stay zero.
     */
    static double[] naturalGas() {
        double[] x = new double[21];
        x[0] = 0.90; x[1] = 0.02; x[2] = 0.01; x[3] = 0.05; x[4] = 0.02;
        return x;
    }

    static NG_Cal.GasPropsSTRUCT gas(double[] x, double pf, double tf) {
        NG_Cal.GasPropsSTRUCT g = new NG_Cal.GasPropsSTRUCT();
        g.adMixture = x;
        g.dCbtj = 0;
        g.dPf = pf;
        g.dTf = tf;
        return g;
    }

    /**
     * The tolerance scales with expected, so an expected value of zero would demand an exact
     * match.
     */
    static void assertRel(double expected, double actual, double rel) {
        assertEquals(expected, actual, Math.abs(expected) * rel);
    }

    @Test
    void referencePointOfTheDetailEquation() {
        NG_Cal.GasPropsSTRUCT g = gas(REFERENCE_GAS, 50.0e6, 400.0);
        double w = new NG_Cal().SOS(new RefObject<>(g));
        // Multiplying dCp, dCv, dH and dS by dMrx/1000 lets them be compared per mole.
        double perMole = g.dMrx / 1000.0;
        assertEquals(NG_Cal.NORMAL, g.lStatus);
        assertRel(20.54333051, g.dMrx, 1e-9);
        assertRel(1.173801364147326, g.dZf, 1e-6);
        assertRel(12.80792403648801, g.dDf, 1e-6);
        assertRel(712.6393684057903, w, 1e-6);
        assertRel(2.672509225184606, g.dKappa, 1e-6);
        assertRel(58.54617672380667, g.dCp * perMole, 1e-6);
        assertRel(39.12076154430332, g.dCv * perMole, 1e-6);
        assertRel(1164.699096269404, g.dH * perMole, 1e-6);
        assertRel(-38.54882684677111, g.dS * perMole, 1e-6);
    }

    @Test
    void critTendsToTheIdealValueAtLowPressureOnly() {
        NG_Cal ngCal = new NG_Cal();
        NG_Cal.GasPropsSTRUCT low = gas(naturalGas(), 10.0e3, 293.15);
        double cLow = ngCal.Crit(new RefObject<>(low), 0);
        double k = low.dKappa;
        // The ideal-gas critical flow function uses the dKappa that Crit just computed. Crit
        // should approach it at 10 kPa, within 0.5%.
        double ideal = Math.sqrt(k * Math.pow(2 / (k + 1), (k + 1) / (k - 1)));
        assertEquals(NG_Cal.NORMAL, low.lStatus);
        // Crit must leave the caller's pressure unchanged.
        assertEquals(10.0e3, low.dPf, 1e-9);
        assertRel(ideal, cLow, 5e-3);

        NG_Cal.GasPropsSTRUCT high = gas(naturalGas(), 6.0e6, 293.15);
        double cHigh = ngCal.Crit(new RefObject<>(high), 0);
        // At 6 MPa, real-gas behaviour must move C* more than 3% away from the ideal value.
        assertTrue(Math.abs(cHigh / ideal - 1) > 0.03, "C* at 6 MPa " + cHigh + " vs ideal " + ideal);
    }

    @Test
    void compositionChangeOnOneInstanceIsPickedUp() {
        NG_Cal ngCal = new NG_Cal();
        double zGas = ngCal.Zcal(new RefObject<>(gas(naturalGas(), 4.0e6, 293.15)), 0);
        double[] methane = new double[21];
        methane[0] = 1.0;
        double zMethane = ngCal.Zcal(new RefObject<>(gas(methane, 4.0e6, 293.15)), 0);
        // One instance is reused for two compositions. Its methane result must match a fresh
        // instance to 1e-12, which shows that nothing from the first composition carries over.
        double zFresh = new NG_Cal().Zcal(new RefObject<>(gas(methane, 4.0e6, 293.15)), 0);
        assertNotEquals(zGas, zMethane);
        assertEquals(zFresh, zMethane, 1e-12);
    }

    @Test
    void densityIsFoundOnTheLiquidBranchWhenTheGasBranchEnds() {
        double[] methane = new double[21];
        methane[0] = 1.0;
        NG_Cal.GasPropsSTRUCT g = gas(methane, 3.0e6, 153.0);
        new NG_Cal().Zcal(new RefObject<>(g), 0);
        assertEquals(NG_Cal.NORMAL, g.lStatus);
        assertTrue(g.dDf > 20 && g.dDf < 25, "liquid methane density " + g.dDf);
        // Pressure is rebuilt from dDf·RGAS·T·dZf·1000. It must return 3 MPa, so the density found
        // is consistent with the Z reported.
        assertRel(3.0e6, g.dDf * NG_Cal.RGAS * 153.0 * g.dZf * 1000, 1e-9);
    }

    @Test
    void hsModeFindsTheStateOrReportsFailure() {
        NG_Cal.GasPropsSTRUCT g = gas(naturalGas(), 4.0e6, 293.15);
        g.dPb = 101325.0;
        g.dTb = 293.15;
        RefObject<NG_Cal.GasPropsSTRUCT> ref = new RefObject<>(g);
        RefObject<Detail> detail = new RefObject<>(new Detail());
        Therm therm = new Therm();
        therm.Run(ref, detail);
        // The enthalpy and entropy at 4 MPa and 293.15 K become the targets for the inverse
        // search.
        double h = g.dH, s = g.dS;

        // These start values are moved away from the answer, so HS_Mode has to iterate back to 4
        // MPa and 293.15 K.
        g.dPf = 1.0e6;
        g.dTf = 250.0;
        therm.HS_Mode(ref, detail, h, s, false);
        assertEquals(NG_Cal.NORMAL, g.lStatus);
        assertEquals(4.0e6, g.dPf, NG_Cal.P_CHG_TOL * 10);
        assertEquals(293.15, g.dTf, NG_Cal.T_CHG_TOL);

        // No state is reached from an enthalpy of -1e7 with this entropy, so the search must stop
        // with the iteration-limit status.
        therm.HS_Mode(ref, detail, -1.0e7, s, true);
        assertEquals(NG_Cal.MAX_NUM_OF_ITERATIONS_EXCEEDED, g.lStatus);
    }

    /** Reader-Harris/Gallagher at ReD -> infinity, worked by hand for beta 0.5 and each tap layout. */
    @Test
    void orificeDischargeCoefficientFollowsTheEquation() {
        NG_Cal.GasPropsSTRUCT g = gas(naturalGas(), 4.0e6, 293.15);
        RefObject<NG_Cal.GasPropsSTRUCT> ref = new RefObject<>(g);
        // Crit fills g's computed properties before ref is passed to OFlowCal.
        new NG_Cal().Crit(ref, 0);
        // Each row holds the tap mode, the pipe diameter and the expected coefficient for infinite
        // Reynolds number. The orifice is always half the pipe, which gives beta 0.5.
        double[][] cases = {{0, 100, 0.60178125}, {2, 100, 0.6011407373148098}, {1, 50, 0.6031208036019718}};
        for (double[] c : cases) {
            NG_Cal.FlowParStruct fl = new NG_Cal.FlowParStruct();
            fl.dPtmode = (int) c[0];
            fl.dPipeD = c[1];
            fl.dLenUnit = 1000;
            fl.dOrificeD = c[1] / 2;
            fl.dOrificeUnit = 1000;
            fl.dPipeDtemp = 20;
            fl.dOrificeDtemp = 20;
            fl.dPileDtempUint = 1000;
            fl.dPipeMaterial = 0.012;
            fl.dOrificeDtempUnit = 1000000;
            fl.dOrificeMaterial = 17;
            fl.dPf = 4.0e6;
            fl.dTf = 293.15;
            fl.dDp = 10.0e3;
            new FlowCal().OFlowCal(ref, new RefObject<>(fl));
            assertEquals(0.5, fl.dBeta, 1e-12);
            // Dividing out dCdCorrect leaves the coefficient that the equation produced for the
            // case.
            assertEquals(c[2], fl.dCd / fl.dCdCorrect, 1e-12);
            if (c[0] == 0) {
                double re = fl.dRnPipe;
                // With beta 0.5, the term inside the power is 9500/Re. The Reynolds-dependent
                // terms come from the dRnPipe that OFlowCal reported.
                double a = Math.pow(19000 * 0.5 / re, 0.8);
                double expected = c[2] + 0.000521 * Math.pow(1e6 * 0.5 / re, 0.7)
                        + (0.0188 + 0.0063 * a) * Math.pow(0.5, 3.5) * Math.pow(1e6 / re, 0.3);
                assertEquals(expected, fl.dCd, 1e-9);
            }
        }
    }
}
