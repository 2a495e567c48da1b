/*
 * Computes properties of a gas mixture held in a shared NG_Cal.GasPropsSTRUCT and writes the
 * results back into that same struct through a RefObject. Run decides whether work is needed,
 * using bForceUpdate or a composition change reported by ptDetail. It then records the positive
 * mole fractions in compact arrays and calls GasPropsCal. GasPropsCal sums mole-fraction-weighted
 * table values over 21 component slots, choosing table rows by dCbtj, and derives heating values,
 * densities, relative densities, a Wobbe index and grouped carbon sums. The struct must already
 * hold adMixture, dMrx, dPb, dTb, dPf, dTf and dZf.
 */
package com.ng.ngtools.modules;

import com.ng.ngtools.tangible.RefObject;

public class GB11062 {
	/**
	 * After Run, holds the number of strictly positive adMixture entries; it is -1 only while the
	 * compaction loop is running.
	 */
	private int iNCC; // 元素个数
	/**
	 * The first iNCC slots hold the adMixture index of each positive component; slots past iNCC
	 * keep values from earlier runs.
	 */
	private final int[] aiCID = new int[21]; //元素编号
	private final double[] dXi = new double[21]; // mol/mol
	/**
	 * Used here only to ask whether the composition has changed.
	 */
	private final Detail ptDetail = new Detail();

	public GB11062() {
		for (int i = 0; i < dXi.length; i++) {
			dXi[i] = 0.0d;
		}
	}

	public final void Run(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10) {
		// Because || short-circuits, compositionchange is not called when bForceUpdate is already
		// true; nothing in this class clears the flag afterwards.
		ptAGA10.argValue.bForceUpdate = ptAGA10.argValue.bForceUpdate || ptDetail.compositionchange(ptAGA10);
		if (ptAGA10.argValue.bForceUpdate) {
			// Starting at -1 makes the increment before each store fill slot 0 first. For example,
			// positive fractions at indices 0 and 3 give aiCID = {0, 3} and dXi = {x0, x3}.
			iNCC = -1;
			// Reads 21 entries of adMixture, so that array must have at least 21.
			for (int i = 0; i < dXi.length; i++) {
				if (ptAGA10.argValue.adMixture[i] > 0) {
					iNCC++;
					aiCID[iNCC] = i;
					dXi[iNCC] = ptAGA10.argValue.adMixture[i];
				}
			}
			// Turns the last used index into a count, so the example gives iNCC = 2; with no
			// positive entries it goes from -1 to 0.
			iNCC++;
			GasPropsCal(ptAGA10);
		}
	}

	/**
	 * Every sum below is added with += onto the struct's current field values. Pc, TC, Bzsx, Bzxx,
	 * C2, C4j, C5j, C6j, dZb11062, dHhvMol and dLhvMol therefore enter each result with whatever
	 * they held on entry.
	 */
	private void GasPropsCal(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10) {
		// Each table is indexed by the same 21 component slots as adMixture; each two-dimensional
		// table has one row per dCbtj choice.
		double[] adTableMri = new double[]{16.043, 28.0135, 44.01, 30.07, 44.097, 18.0153, 34.082, 2.0159, 28.01, 31.9988, 58.123, 58.123, 72.15, 72.15, 86.177, 100.204, 114.231, 128.258, 142.285, 4.0026, 39.948};
		double[] adTablePc = new double[]{4.604, 3.399, 7.382, 4.880, 4.249, 22.118, 9.005, 1.297,3.499,5.081,3.648,3.797, 3.381, 3.369,3.012, 2.736,2.486,0,0,0.2275,4.876};
		double[] adTableTc = new double[]{190.550,126.100,304.190,305.430,369.820,647.300,373.500,33.200,132.920,154.700,408.130,425.160,460.390,469.600,507.400,540.200,568.760,0,0,5.200,150.820};
		double[] adTableBzsx = new double[]{15,0,0,13,9.5,0,45.5,74.2,74.2,0,8.4,8.4,8.3,8.3,7.7,7,0,0,0,0,0};
		double[] adTableBzxx = new double[]{5,0,0,2.9,2.1,0,4.3,4,12.5,0,1.8,1.8,1.4,1.4,1.2,1,0.96,0,0,0,0};
		
		double[][] adTableZn = new double[][]{
				{0.9976, 0.9995, 0.9933, 0.9900, 0.9789, 0.9300, 0.9900, 1.0006, 0.9993, 0.9990, 0.9580, 0.9572, 0.9377, 0.9180, 0.8920, 0.8300, 0.7420, 0.6130, 0.4340, 1.0005, 0.9990},
				{0.9980, 0.9997, 0.9944, 0.9915, 0.9821, 0.9450, 0.9900, 1.0006, 0.9995, 0.9992, 0.9680, 0.9650, 0.9480, 0.9370, 0.9130, 0.8660, 0.8020, 0.7100, 0.5840, 1.0005, 0.9992},
				{0.9981, 0.9997, 0.9944, 0.9920, 0.9834, 0.9520, 0.9900, 1.0006, 0.9996, 0.9993, 0.9710, 0.9682, 0.9530, 0.9450, 0.9190, 0.8760, 0.8170, 0.7350, 0.6230, 1.0005, 0.9993},
		};
		double[][] adTableSqrtbj = new double[][]{//根号Bj
				{0.0490, 0.0224, 0.0819, 0.1000, 0.1453, 0.2646, 0.1000, -0.0040, 0.0265, 0.0316, 0.2049, 0.2069, 0.2510, 0.2864, 0.3286, 0.4123, 0.5079, 0.6221, 0.7523, 0.0006, 0.0316},
				{0.0447, 0.0173, 0.0748, 0.0922, 0.1338, 0.2345, 0.1000, -0.0048, 0.0224, 0.0283, 0.1789, 0.1871, 0.2280, 0.2510, 0.2950, 0.3661, 0.4450, 0.5385, 0.6450, 0.0002, 0.0283},
				{0.0436, 0.0173, 0.0728, 0.0894, 0.1288, 0.2191, 0.1000, -0.0051, 0.0200, 0.0265, 0.1703, 0.1783, 0.2168, 0.2345, 0.2846, 0.3521, 0.4278, 0.5148, 0.6140, 0.0000, 0.0265},
		};
		double[][] adTableHhvMol = new double[][]{
				{892.97, 0, 0, 1564.34, 2224.01, 45.074, 562.94, 286.63, 282.80, 0, 2874.20, 2883.82, 3535.98, 3542.89, 4203.23, 4862.87, 5522.4, 6182.91, 6842.69, 0, 0},
				{891.56, 0, 0, 1562.14, 2221.10, 44.433, 562.38, 286.15, 282.91, 0, 2870.58, 2879.76, 3531.68, 3538.60, 4198.24, 4857.18, 5516.01, 6175.82, 6834.90, 0, 0},
				{891.09, 0, 0, 1561.41, 2220.13, 44.224, 562.19, 285.99, 282.95, 0, 2869.38, 2878.57, 3530.24, 3537.17, 4196.58, 4855.29, 5513.88, 6173.46, 6832.31, 0, 0},
				{890.63, 0, 0, 1560.69, 2219.17, 44.016, 562.01, 285.83, 282.98, 0, 2868.20, 2877.40, 3528.83, 3535.77, 4194.95, 4853.43, 5511.80, 6171.15, 6829.77, 0, 0},
		};
		double[][] adTableLhvMol = new double[][]{
				{802.82, 0, 0, 1429.12, 2043.71, 0, 517.87, 241.56, 282.80, 0, 2648.83, 2658.45, 3265.54, 3272.45, 3887.71, 4502.28, 5116.73, 5732.17, 6346.88, 0, 0},
				{802.69, 0, 0, 1428.84, 2043.37, 0, 517.95, 241.72, 282.91, 0, 2648.42, 2657.60, 3265.08, 3272.00, 3887.21, 4501.72, 5116.11, 5731.49, 6346.14, 0, 0},
				{802.65, 0, 0, 1428.74, 2043.23, 0, 517.97, 241.76, 282.95, 0, 2648.26, 2657.45, 3264.89, 3271.83, 3887.01, 4501.49, 5115.87, 5731.22, 6345.85, 0, 0},
				{802.60, 0, 0, 1428.64, 2043.11, 0, 517.99, 241.81, 282.98, 0, 2648.12, 2657.32, 3264.73, 3271.67, 3886.84, 4501.30, 5115.66, 5730.99, 6345.59, 0, 0},
		};
		double dMair = 28.9626;
		double dZair=0;//空气压缩因子

		int i;

		for (i = 0; i < 21; i++) {
			// Zero fractions are skipped, but unlike the compaction in Run, negative entries are
			// included here.
			if (ptAGA10.argValue.adMixture[i]!= 0.0) 
			{
				ptAGA10.argValue.Pc += adTablePc[i] * ptAGA10.argValue.adMixture[i];
				ptAGA10.argValue.TC += adTableTc[i] * ptAGA10.argValue.adMixture[i];
				// A component whose adTableBzsx entry is 0 is left out of both the Bzsx and the
				// Bzxx sums, which also keeps the Bzsx divisor nonzero.
				if(adTableBzsx[i]!=0.0){
					ptAGA10.argValue.Bzsx += ptAGA10.argValue.adMixture[i] / adTableBzsx[i];
					ptAGA10.argValue.Bzxx += ptAGA10.argValue.adMixture[i] / adTableBzxx[i];
				}
				// The ranges nest: C4j covers slots 10 to 18, C5j slots 12 to 18 and C6j slots 14
				// to 18, each summing fraction times adTableMri.
				if ((i >= 10) & (i <= 18)) ptAGA10.argValue.C4j += ptAGA10.argValue.adMixture[i] * adTableMri[i];
				if ((i >= 12) & (i <= 18)) ptAGA10.argValue.C5j += ptAGA10.argValue.adMixture[i] * adTableMri[i];
				if ((i >= 14) & (i <= 18)) ptAGA10.argValue.C6j += ptAGA10.argValue.adMixture[i] * adTableMri[i];
				if (i == 3) ptAGA10.argValue.C2 += ptAGA10.argValue.adMixture[i] * adTableMri[i];//乙烷
				
				
				// dCbtj picks the table row: 0 uses row 2, 1 uses row 1 and 2 uses row 0. Any
				// other value matches no case, adds nothing to these three sums and leaves dZair
				// at 0.
				switch (ptAGA10.argValue.dCbtj) {
				case 0:
					ptAGA10.argValue.dZb11062 += adTableSqrtbj[2][i] * ptAGA10.argValue.adMixture[i];
					ptAGA10.argValue.dHhvMol += adTableHhvMol[2][i] * ptAGA10.argValue.adMixture[i];
					ptAGA10.argValue.dLhvMol += adTableLhvMol[2][i] * ptAGA10.argValue.adMixture[i];
					dZair = 0.99963;
					break;
				case 1:
					ptAGA10.argValue.dZb11062 += adTableSqrtbj[1][i] * ptAGA10.argValue.adMixture[i];
					ptAGA10.argValue.dHhvMol += adTableHhvMol[1][i] * ptAGA10.argValue.adMixture[i];
					ptAGA10.argValue.dLhvMol += adTableLhvMol[1][i] * ptAGA10.argValue.adMixture[i];
					dZair = 0.99958;
					break;
				case 2:
					ptAGA10.argValue.dZb11062 += adTableSqrtbj[0][i] * ptAGA10.argValue.adMixture[i];
					ptAGA10.argValue.dHhvMol += adTableHhvMol[0][i] * ptAGA10.argValue.adMixture[i];
					ptAGA10.argValue.dLhvMol += adTableLhvMol[0][i] * ptAGA10.argValue.adMixture[i];
					dZair = 0.99941;
					break;
				}

			}
		}
		// Replaces the sum of x divided by the table value with its reciprocal. A pure slot 0
		// gives 1/(1/15) = 15 for Bzsx and 1/(1/5) = 5 for Bzxx; a zero sum stays 0 instead of
		// dividing by zero.
		ptAGA10.argValue.Bzsx = (ptAGA10.argValue.Bzsx == 0) ? 0 : (1 / ptAGA10.argValue.Bzsx);
		ptAGA10.argValue.Bzxx = (ptAGA10.argValue.Bzxx == 0) ? 0 : (1 / ptAGA10.argValue.Bzxx);
		// Squares the summed root terms and subtracts the result from 1. A pure slot 0 with dCbtj
		// 0 gives 1 − 0.0436² ≈ 0.99810.
		ptAGA10.argValue.dZb11062 = 1 - ptAGA10.argValue.dZb11062 * ptAGA10.argValue.dZb11062;

		// dMrx is read, not computed, so it must be set before this call; a zero dMrx makes these
		// results infinite or NaN.
		ptAGA10.argValue.dHhvm = ptAGA10.argValue.dHhvMol/ptAGA10.argValue.dMrx;
		ptAGA10.argValue.dLhvm = ptAGA10.argValue.dLhvMol/ptAGA10.argValue.dMrx;
		// The volumetric heating values rely on dZb11062 already being converted by the step
		// above.
		ptAGA10.argValue.dHhvv = ptAGA10.argValue.dHhvMol*ptAGA10.argValue.dPb/ptAGA10.argValue.dTb/8314.51/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.dLhvv = ptAGA10.argValue.dLhvMol*ptAGA10.argValue.dPb/ptAGA10.argValue.dTb/8314.51/ptAGA10.argValue.dZb11062;
		// Order matters here: dRD_Real11062 uses the ideal value just set, and dWobbeIndex needs
		// both dHhvv and dRD_Real11062.
		ptAGA10.argValue.dRD_Ideal11062 = ptAGA10.argValue.dMrx / dMair;
		ptAGA10.argValue.dRD_Real11062 = ptAGA10.argValue.dRD_Ideal11062*dZair/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.dRhob11062 = ptAGA10.argValue.dMrx*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		// Uses the flowing-state dPf, dTf and dZf rather than the base-state values.
		ptAGA10.argValue.dRhof11062 = ptAGA10.argValue.dMrx*ptAGA10.argValue.dPf/8314.51/ptAGA10.argValue.dTf/ptAGA10.argValue.dZf;
		ptAGA10.argValue.dWobbeIndex = ptAGA10.argValue.dHhvv/Math.sqrt(ptAGA10.argValue.dRD_Real11062);//华白指数
		// Builds cumulative sums downward: C3j adds slot 4 to C4j, C2j adds slot 3 to C3j, and
		// TotalC adds slot 0 to C2j. C3C4 separately sums slots 4, 10 and 11.
		ptAGA10.argValue.C3j = ptAGA10.argValue.C4j + ptAGA10.argValue.adMixture[4] * adTableMri[4];
		ptAGA10.argValue.C2j = ptAGA10.argValue.C3j + ptAGA10.argValue.adMixture[3] * adTableMri[3];
		ptAGA10.argValue.C3C4 = ptAGA10.argValue.adMixture[4] * adTableMri[4] + 
				ptAGA10.argValue.adMixture[10] * adTableMri[10] + 
				ptAGA10.argValue.adMixture[11] * adTableMri[11];
		ptAGA10.argValue.TotalC = ptAGA10.argValue.C2j + ptAGA10.argValue.adMixture[0] * adTableMri[0];
		
		// TotalC is built from C2j before C2j is scaled, so these scalings must stay after the
		// sums. Each one applies the same dPb/8314.51/dTb/dZb11062 factor that turns dMrx into
		// dRhob11062.
		ptAGA10.argValue.TotalC = ptAGA10.argValue.TotalC*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.C2 = ptAGA10.argValue.C2*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.C3C4 = ptAGA10.argValue.C3C4*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.C2j = ptAGA10.argValue.C2j*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.C3j = ptAGA10.argValue.C3j*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.C4j = ptAGA10.argValue.C4j*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.C5j = ptAGA10.argValue.C5j*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
		ptAGA10.argValue.C6j = ptAGA10.argValue.C6j*ptAGA10.argValue.dPb/8314.51/ptAGA10.argValue.dTb/ptAGA10.argValue.dZb11062;
	}
}
