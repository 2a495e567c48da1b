/*
 * Derives enthalpy, entropy, heat capacities, isentropic exponent and speed of sound for a
 * mixture, and can invert a target enthalpy and entropy to temperature and pressure. Props
 * combines a per-component ideal-gas part from Ideal with the residual terms from Detail.Alpha and
 * leaves molar results in instance fields. Run and HS_Mode read those fields immediately after
 * calling Props, so Props must have run on the state in question. Both public methods call
 * Detail.Run first, because it sets the composition parameters and densities that Alpha relies on.
 */
package com.ng.ngtools.modules;

import com.ng.ngtools.tangible.RefObject;

/**
 * Thermodynamic properties of the mixture: the ideal-gas part from the cp0 terms of each
 * component, the real-gas part from Detail's residual Helmholtz energy. Results go into the
 * GasPropsSTRUCT on a mass basis (J/kg, J/(kg K), kg/m3, m/s).
 */
public class Therm
{
	private static final double T0 = 298.15; /* 理想气体焓、熵的参考温度 K */
	private static final double P0 = 101.325; /* 理想气体熵的参考压力 kPa */

	/* 理想气体比热 cp0/R 系数：B, C, D, E, F, G, H, I, J */
	private static final double[][] adTableCp0 = new double[][]{
			{4.00088, 0.76315, 820.659, 0.0046, 178.41, 8.74432, 1062.82, -4.46921, 1090.53},
			{3.50031, 0.13732, 662.738, -0.1466, 680.562, 0.90066, 1740.06, 0, 0},
			{3.50002, 2.04452, 919.306, -1.06044, 865.07, 2.03366, 483.553, 0.01393, 341.109},
			{4.00263, 4.33939, 559.314, 1.23722, 223.284, 13.1974, 1031.38, -6.01989, 1071.29},
			{4.02939, 6.60569, 479.856, 3.197, 200.893, 19.1921, 955.312, -8.37267, 1027.29},
			{4.00392, 0.01059, 268.795, 0.98763, 1141.41, 3.06904, 2507.37, 0, 0},
			{4, 3.11942, 1833.63, 1.00243, 847.181, 0, 0, 0, 0},
			{2.47906, 0.95806, 228.734, 0.45444, 326.843, 1.56039, 1651.71, -1.3756, 1671.69},
			{3.50055, 1.02865, 1550.45, 0.00493, 704.525, 0, 0, 0, 0},
			{3.50146, 1.07558, 2235.71, 1.01334, 1116.69, 0, 0, 0, 0},
			{4.06714, 8.97575, 438.27, 5.25156, 198.018, 25.1423, 1905.02, 16.1388, 893.765},
			{4.33944, 9.44893, 468.27, 6.89406, 183.636, 24.4618, 1914.1, 14.7824, 903.185},
			{4, 11.7618, 292.503, 20.1101, 910.237, 33.1688, 1919.37, 0, 0},
			{4, 8.95043, 178.67, 21.836, 840.538, 33.4032, 1774.25, 0, 0},
			{4, 11.6977, 182.326, 26.8142, 859.207, 38.6164, 1826.59, 0, 0},
			{4, 13.7266, 169.789, 30.4707, 836.195, 43.5561, 1760.46, 0, 0},
			{4, 15.6865, 158.922, 33.8029, 815.064, 48.1731, 1693.07, 0, 0},
			{4, 18.0241, 156.854, 38.1235, 814.882, 53.3415, 1693.79, 0, 0},
			{4, 21.0069, 164.947, 43.4931, 836.264, 58.3657, 1750.24, 0, 0},
			{2.5, 0, 0, 0, 0, 0, 0, 0, 0},
			{2.5, 0, 0, 0, 0, 0, 0, 0, 0},
	};

	/* 最近一次 Props 计算的摩尔基结果 */
	private double dP; /* 压力 kPa */
	private double dHo; /* 理想气体焓 J/mol */
	private double dCpi; /* 理想气体定压热容 J/(mol K) */
	private double dH; /* 焓 J/mol */
	private double dS; /* 熵 J/(mol K) */
	private double dCv; /* 定容热容 J/(mol K) */
	private double dCp; /* 定压热容 J/(mol K) */
	private double dPdD; /* (dP/dD)_T kPa/(mol/dm3) */
	private double dPdT; /* (dP/dT)_D kPa/K */

	/*************************************************************************
	函数: Run
	说明: 计算标况与工况的状态参数
	输入: GasProps_t 数据结构指针（adMixture, dPb, dTb, dPf, dTf），Detail 对象
    输出: Detail.Run 的结果，以及工况下 dHo, dH, dS, dCpi, dCp, dCv, dk, dKappa, dSOS（质量基）
	返回: 无
	*************************************************************************/
	public final void Run(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10, RefObject<Detail> ptDetail)
	{
		NG_Cal.GasPropsSTRUCT gas = ptAGA10.argValue;
		ptDetail.argValue.Run(ptAGA10);
		Props(gas, ptDetail.argValue, gas.dTf, gas.dDf);

		// 1000/dMrx is moles per kg, which turns J/mol into J/kg.
		double dMass = 1000.0 / gas.dMrx; /* 摩尔基换算为质量基 */
		gas.dHo = dHo * dMass;
		gas.dH = dH * dMass;
		gas.dS = dS * dMass;
		gas.dCpi = dCpi * dMass;
		gas.dCp = dCp * dMass;
		gas.dCv = dCv * dMass;
		// dk uses ideal-gas heat capacities only, while dKappa below uses the real-gas values and
		// the pressure slope.
		gas.dk = dCpi / (dCpi - NG_Cal.RGAS);
		gas.dKappa = dCp / dCv * gas.dDf / dP * dPdD;
		// dPdD in kPa·dm3/mol is J/mol; times 1000/dMrx it becomes J/kg, that is m²/s², before the
		// square root.
		gas.dSOS = Math.sqrt(1000.0 * dCp / dCv * dPdD / gas.dMrx);
	}

	/*************************************************************************
	函数: HS_Mode
	说明: 由焓和熵求工况压力和温度（对 T 和 D 的牛顿迭代）
	输入: GasProps_t 数据结构指针，Detail 对象，焓 J/kg，熵 J/(kg K)，
	      bSearchMode 为 true 时从 dPf/dTf 开始，false 时从 dPb/dTb 开始
    输出: dPf, dTf；不收敛时 lStatus = MAX_NUM_OF_ITERATIONS_EXCEEDED
	返回: 无
	*************************************************************************/
	public final void HS_Mode(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10, RefObject<Detail> ptDetail, double H, double S, boolean bSearchMode)
	{
		NG_Cal.GasPropsSTRUCT gas = ptAGA10.argValue;
		Detail detail = ptDetail.argValue;
		detail.Run(ptAGA10);
		double dT = bSearchMode ? gas.dTf : gas.dTb;
		double dD = bSearchMode ? gas.dDf : gas.dDb;
		// The targets are converted to a molar basis so they can be compared with the molar dH and
		// dS from Props.
		double dHmol = H * gas.dMrx / 1000.0;
		double dSmol = S * gas.dMrx / 1000.0;
		double dPold = 0.0;

		for (int n = 0; n < NG_Cal.MAX_NUM_OF_ITERATIONS; n++)
		{
			double dTold = dT;
			Props(gas, detail, dT, dD);
			// Partial derivatives of H and S with respect to T at fixed D, and with respect to D
			// at fixed T, are built from Cv and the two pressure slopes.
			double dHdT = dCv + dPdT / dD;
			double dHdD = (dD * dPdD - dT * dPdT) / (dD * dD);
			double dSdT = dCv / dT;
			double dSdD = -dPdT / (dD * dD);
			double dDet = dHdT * dSdD - dHdD * dSdT;
			double dDH = dH - dHmol;
			double dDS = dS - dSmol;
			// Cramer's rule on the 2×2 Newton system gives the corrections to T and D.
			dT -= (dDH * dSdD - dHdD * dDS) / dDet;
			dD -= (dHdT * dDS - dDH * dSdT) / dDet;
			// dP is the pressure before this step and dPold starts at 0, so the pressure test
			// cannot pass on the first pass for any real pressure; the factor 1000 compares in Pa.
			if (Math.abs(dT - dTold) < NG_Cal.T_CHG_TOL && Math.abs(dP - dPold) * 1000.0 < NG_Cal.P_CHG_TOL)
			{
				gas.dTf = dT;
				// Pressure is recomputed at the updated T and D and converted from kPa to Pa; on
				// success lStatus stays as Detail.Run left it.
				gas.dPf = dD * NG_Cal.RGAS * dT * (1.0 + detail.Alpha(dT, dD)[1]) * 1000.0;
				return;
			}
			dPold = dP;
		}
		// Without convergence, dPf and dTf keep their previous values.
		gas.lStatus = NG_Cal.MAX_NUM_OF_ITERATIONS_EXCEEDED;
	}

	/*************************************************************************
	函数: Props
	说明: 计算给定温度和摩尔密度下的摩尔基状态参数，结果存入本对象字段
	输入: GasProps_t 结构（组分），Detail 对象，温度 K，摩尔密度 mol/dm3
    输出: dP, dHo, dCpi, dH, dS, dCv, dCp, dPdD, dPdT
	返回: 无
	*************************************************************************/
	private void Props(NG_Cal.GasPropsSTRUCT gas, Detail detail, double dT, double dD)
	{
		double R = NG_Cal.RGAS;
		dHo = 0.0;
		dCpi = 0.0;
		double dSo = 0.0;
		for (int i = 0; i < NG_Cal.NUMBEROFCOMPONENTS; i++)
		{
			double x = gas.adMixture[i];
			if (x <= 0)
			{
				continue;
			}
			double[] dIdeal = Ideal(i, dT);
			double[] dIdeal0 = Ideal(i, T0);
			dCpi += x * R * dIdeal[0];
			dHo += x * R * (dIdeal[1] - dIdeal0[1]);
			// Entropy adds the ideal pressure term R ln(DRT/P0) and the mixing term R ln x;
			// skipping x <= 0 above keeps ln x finite.
			dSo += x * (R * (dIdeal[2] - dIdeal0[2]) - R * Math.log(dD * R * dT / P0) - R * Math.log(x));
		}

		double[] ar = detail.Alpha(dT, dD);
		// ar[1] is Z - 1, so this is D R T Z in kPa.
		dP = dD * R * dT * (1.0 + ar[1]);
		dH = dHo + R * dT * (ar[1] - ar[3]);
		dS = dSo - R * (ar[0] + ar[3]);
		dCv = dCpi - R - R * (2.0 * ar[3] + ar[4]);
		dPdD = R * dT * (1.0 + 2.0 * ar[1] + ar[2]);
		dPdT = dD * R * (1.0 + ar[1] + ar[5]);
		dCp = dCv + dT * dPdT * dPdT / (dD * dD * dPdD);
	}

	/*************************************************************************
	函数: Ideal
	说明: 单一组分理想气体的 cp0/R, h0/R, s0/R（后两者未减参考值）
	输入: 组分下标，温度 K
    输出: 无
	返回: {cp0/R, h0/R, s0/R}
	*************************************************************************/
	private double[] Ideal(int i, double dT)
	{
		double[] c = adTableCp0[i];
		double dCp = c[0], dH = c[0] * dT, dS = c[0] * Math.log(dT);
		// k = 1, 3, 5, 7 visits the column pairs (C,D), (E,F), (G,H), (I,J); k % 4 == 1 selects k
		// = 1 and 5.
		for (int k = 1; k < 9; k += 2)
		{
			// A zero temperature constant marks an unused pair and is skipped, which avoids
			// dividing by zero; He and Ar therefore keep cp0/R = 2.5.
			if (c[k + 1] == 0)
			{
				continue;
			}
			double y = c[k + 1] / dT;
			if (k % 4 == 1) /* sinh 项：C, G */
			{
				double dCoth = 1.0 / Math.tanh(y);
				double dSinh = Math.sinh(y);
				dCp += c[k] * (y / dSinh) * (y / dSinh);
				dH += c[k] * c[k + 1] * dCoth;
				dS += c[k] * (y * dCoth - Math.log(dSinh));
			}
			else /* cosh 项：E, I */
			{
				double dTanh = Math.tanh(y);
				double dCosh = Math.cosh(y);
				dCp += c[k] * (y / dCosh) * (y / dCosh);
				dH -= c[k] * c[k + 1] * dTanh;
				dS -= c[k] * (y * dTanh - Math.log(dCosh));
			}
		}
		return new double[]{dCp, dH, dS};
	}
}
