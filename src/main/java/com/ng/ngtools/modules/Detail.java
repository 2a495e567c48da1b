/*
 * Computes the molar mass, molar density and compressibility of a gas mixture at base and flowing
 * conditions, along with the residual Helmholtz energy and its scaled derivatives. Run is the
 * entry point. It calls Paramdl to refresh the composition-only parameters when the mixture
 * changed or bForceUpdate is set, then solves density twice with DDetail, which calls Alpha on
 * every iteration. Paramdl keeps dK3, adBn and adCn in the instance and remembers the mixture it
 * used. Alpha and DDetail therefore match a composition only after Paramdl has run for it. The
 * static tables are filled once at class load and shared by all instances.
 */
package com.ng.ngtools.modules;

import com.ng.ngtools.tangible.RefObject;

import java.util.Arrays;

/**
 * AGA8 DETAIL equation of state (AGA Report No. 8, ISO 12213-2): compressibility and density of a
 * mixture from its composition, pressure and temperature, and the residual Helmholtz energy that
 * Therm derives the other properties from. Component index i follows NG_Cal.gascomp. Pressures
 * inside this class are in kPa and molar densities in mol/dm3, so D*R*T*Z is a pressure in kPa.
 */
public class Detail
{
	/* 组分参数：M 摩尔质量, E 能量, K 尺寸, G 取向, Q 四极矩, F 高温, S 偶极, W 缔合 */
	private static final double[][] adTableComp = new double[][]{
			{16.043, 151.3183, 0.4619255, 0, 0, 0, 0, 0}, // C1
			{28.0135, 99.73778, 0.4479153, 0.027815, 0, 0, 0, 0}, // N2
			{44.01, 241.9606, 0.4557489, 0.189065, 0.69, 0, 0, 0}, // CO2
			{30.07, 244.1667, 0.5279209, 0.0793, 0, 0, 0, 0}, // C2
			{44.097, 298.1183, 0.583749, 0.141239, 0, 0, 0, 0}, // C3
			{18.0153, 514.0156, 0.3825868, 0.3325, 1.06775, 0, 1.5822, 1}, // H2O
			{34.082, 296.355, 0.4618263, 0.0885, 0.633276, 0, 0.39, 0}, // H2S
			{2.0159, 26.95794, 0.3514916, 0.034369, 0, 1, 0, 0}, // H2
			{28.01, 105.5348, 0.4533894, 0.038953, 0, 0, 0, 0}, // CO
			{31.9988, 122.7667, 0.4186954, 0.021, 0, 0, 0, 0}, // O2
			{58.123, 324.0689, 0.6406937, 0.256692, 0, 0, 0, 0}, // iC4
			{58.123, 337.6389, 0.6341423, 0.281835, 0, 0, 0, 0}, // nC4
			{72.15, 365.5999, 0.6738577, 0.332267, 0, 0, 0, 0}, // iC5
			{72.15, 370.6823, 0.6798307, 0.366911, 0, 0, 0, 0}, // nC5
			{86.177, 402.636293, 0.7175118, 0.289731, 0, 0, 0, 0}, // nC6
			{100.204, 427.72263, 0.7525189, 0.337542, 0, 0, 0, 0}, // nC7
			{114.231, 450.325022, 0.784955, 0.383381, 0, 0, 0, 0}, // nC8
			{128.258, 470.840891, 0.8152731, 0.427354, 0, 0, 0, 0}, // nC9
			{142.285, 489.558373, 0.8437826, 0.469659, 0, 0, 0, 0}, // nC10
			{4.0026, 2.610111, 0.3589888, 0, 0, 0, 0, 0}, // He
			{39.948, 119.6299, 0.4216551, 0, 0, 0, 0, 0}, // Ar
	};
	/* 二元参数：i, j, E*ij, U*ij, K*ij, G*ij（未列出的组合均为 1） */
	private static final double[][] adTableBinary = new double[][]{
			{0, 1, 0.97164, 0.886106, 1.00363, 1},
			{0, 2, 0.960644, 0.963827, 0.995933, 0.807653},
			{0, 4, 0.994635, 0.990877, 1.007619, 1},
			{0, 5, 0.708218, 1, 1, 1},
			{0, 6, 0.931484, 0.736833, 1.00008, 1},
			{0, 7, 1.17052, 1.15639, 1.02326, 1.95731},
			{0, 8, 0.990126, 1, 1, 1},
			{0, 10, 1.01953, 1, 1, 1},
			{0, 11, 0.989844, 0.992291, 0.997596, 1},
			{0, 12, 1.00235, 1, 1, 1},
			{0, 13, 0.999268, 1.00367, 1.002529, 1},
			{0, 14, 1.107274, 1.302576, 0.982962, 1},
			{0, 15, 0.88088, 1.191904, 0.983565, 1},
			{0, 16, 0.880973, 1.205769, 0.982707, 1},
			{0, 17, 0.881067, 1.219634, 0.981849, 1},
			{0, 18, 0.881161, 1.233498, 0.980991, 1},
			{1, 2, 1.02274, 0.835058, 0.982361, 0.982746},
			{1, 3, 0.97012, 0.816431, 1.00796, 1},
			{1, 4, 0.945939, 0.915502, 1, 1},
			{1, 5, 0.746954, 1, 1, 1},
			{1, 6, 0.902271, 0.993476, 0.942596, 1},
			{1, 7, 1.08632, 0.408838, 1.03227, 1},
			{1, 8, 1.00571, 1, 1, 1},
			{1, 9, 1.021, 1, 1, 1},
			{1, 10, 0.946914, 1, 1, 1},
			{1, 11, 0.973384, 0.993556, 1, 1},
			{1, 12, 0.95934, 1, 1, 1},
			{1, 13, 0.94552, 1, 1, 1},
			{2, 3, 0.925053, 0.96987, 1.00851, 0.370296},
			{2, 4, 0.960237, 1, 1, 1},
			{2, 5, 0.849408, 1, 1, 1.67309},
			{2, 6, 0.955052, 1.04529, 1.00779, 1},
			{2, 7, 1.28179, 1, 1, 1},
			{2, 8, 1.5, 0.9, 1, 1},
			{2, 10, 0.906849, 1, 1, 1},
			{2, 11, 0.897362, 1, 1, 1},
			{2, 12, 0.726255, 1, 1, 1},
			{2, 13, 0.859764, 1, 1, 1},
			{2, 14, 0.855134, 1.066638, 0.910183, 1},
			{2, 15, 0.831229, 1.077634, 0.895362, 1},
			{2, 16, 0.80831, 1.088178, 0.881152, 1},
			{2, 17, 0.786323, 1.098291, 0.86752, 1},
			{2, 18, 0.765171, 1.108021, 0.854406, 1},
			{3, 4, 1.02256, 1.065173, 0.986893, 1},
			{3, 5, 0.693168, 1, 1, 1},
			{3, 6, 0.946871, 0.971926, 0.999969, 1},
			{3, 7, 1.16446, 1.61666, 1.02034, 1},
			{3, 10, 1, 1.25, 1, 1},
			{3, 11, 1.01306, 1.25, 1, 1},
			{3, 12, 1, 1.25, 1, 1},
			{3, 13, 1.00532, 1.25, 1, 1},
			{4, 7, 1.034787, 1, 1, 1},
			{4, 11, 1.0049, 1, 1, 1},
			{6, 14, 1.008692, 1.028973, 0.96813, 1},
			{6, 15, 1.010126, 1.033754, 0.96287, 1},
			{6, 16, 1.011501, 1.038338, 0.957828, 1},
			{6, 17, 1.012821, 1.042735, 0.952441, 1},
			{6, 18, 1.014089, 1.046966, 0.948338, 1},
			{7, 8, 1.1, 1, 1, 1},
			{7, 10, 1.3, 1, 1, 1},
			{7, 11, 1.3, 1, 1, 1},
	};
	/* 方程项 n = 1..58：a, b, c, k, u, g, q, f, s, w */
	private static final double[][] adTableTerm = new double[][]{
			{0.1538326, 1, 0, 0, 0, 0, 0, 0, 0, 0}, // 1
			{1.341953, 1, 0, 0, 0.5, 0, 0, 0, 0, 0}, // 2
			{-2.998583, 1, 0, 0, 1, 0, 0, 0, 0, 0}, // 3
			{-0.04831228, 1, 0, 0, 3.5, 0, 0, 0, 0, 0}, // 4
			{0.3757965, 1, 0, 0, -0.5, 1, 0, 0, 0, 0}, // 5
			{-1.589575, 1, 0, 0, 4.5, 1, 0, 0, 0, 0}, // 6
			{-0.05358847, 1, 0, 0, 0.5, 0, 1, 0, 0, 0}, // 7
			{0.88659463, 1, 0, 0, 7.5, 0, 0, 0, 1, 0}, // 8
			{-0.71023704, 1, 0, 0, 9.5, 0, 0, 0, 1, 0}, // 9
			{-1.471722, 1, 0, 0, 6, 0, 0, 0, 0, 1}, // 10
			{1.32185035, 1, 0, 0, 12, 0, 0, 0, 0, 1}, // 11
			{-0.78665925, 1, 0, 0, 12.5, 0, 0, 0, 0, 1}, // 12
			{0.00000000229129, 1, 1, 3, -6, 0, 0, 1, 0, 0}, // 13
			{0.1576724, 1, 1, 2, 2, 0, 0, 0, 0, 0}, // 14
			{-0.4363864, 1, 1, 2, 3, 0, 0, 0, 0, 0}, // 15
			{-0.04408159, 1, 1, 2, 2, 0, 1, 0, 0, 0}, // 16
			{-0.003433888, 1, 1, 4, 2, 0, 0, 0, 0, 0}, // 17
			{0.03205905, 1, 1, 4, 11, 0, 0, 0, 0, 0}, // 18
			{0.02487355, 2, 0, 0, -0.5, 0, 0, 0, 0, 0}, // 19
			{0.07332279, 2, 0, 0, 0.5, 0, 0, 0, 0, 0}, // 20
			{-0.001600573, 2, 1, 2, 0, 0, 0, 0, 0, 0}, // 21
			{0.6424706, 2, 1, 2, 4, 0, 0, 0, 0, 0}, // 22
			{-0.4162601, 2, 1, 2, 6, 0, 0, 0, 0, 0}, // 23
			{-0.06689957, 2, 1, 4, 21, 0, 0, 0, 0, 0}, // 24
			{0.2791795, 2, 1, 4, 23, 1, 0, 0, 0, 0}, // 25
			{-0.6966051, 2, 1, 4, 22, 0, 1, 0, 0, 0}, // 26
			{-0.002860589, 2, 1, 4, -1, 0, 0, 1, 0, 0}, // 27
			{-0.008098836, 3, 0, 0, -0.5, 0, 1, 0, 0, 0}, // 28
			{3.150547, 3, 1, 1, 7, 1, 0, 0, 0, 0}, // 29
			{0.007224479, 3, 1, 1, -1, 0, 0, 1, 0, 0}, // 30
			{-0.7057529, 3, 1, 2, 6, 0, 0, 0, 0, 0}, // 31
			{0.5349792, 3, 1, 2, 4, 1, 0, 0, 0, 0}, // 32
			{-0.07931491, 3, 1, 3, 1, 1, 0, 0, 0, 0}, // 33
			{-1.418465, 3, 1, 3, 9, 1, 0, 0, 0, 0}, // 34
			{-5.99905E-17, 3, 1, 4, -13, 0, 0, 1, 0, 0}, // 35
			{0.1058402, 3, 1, 4, 21, 0, 0, 0, 0, 0}, // 36
			{0.03431729, 3, 1, 4, 8, 0, 1, 0, 0, 0}, // 37
			{-0.007022847, 4, 0, 0, -0.5, 0, 0, 0, 0, 0}, // 38
			{0.02495587, 4, 0, 0, 0, 0, 0, 0, 0, 0}, // 39
			{0.04296818, 4, 1, 2, 2, 0, 0, 0, 0, 0}, // 40
			{0.7465453, 4, 1, 2, 7, 0, 0, 0, 0, 0}, // 41
			{-0.2919613, 4, 1, 2, 9, 0, 1, 0, 0, 0}, // 42
			{7.294616, 4, 1, 4, 22, 0, 0, 0, 0, 0}, // 43
			{-9.936757, 4, 1, 4, 23, 0, 0, 0, 0, 0}, // 44
			{-0.005399808, 5, 0, 0, 1, 0, 0, 0, 0, 0}, // 45
			{-0.2432567, 5, 1, 2, 9, 0, 0, 0, 0, 0}, // 46
			{0.04987016, 5, 1, 2, 3, 0, 1, 0, 0, 0}, // 47
			{0.003733797, 5, 1, 4, 8, 0, 0, 0, 0, 0}, // 48
			{1.874951, 5, 1, 4, 23, 0, 1, 0, 0, 0}, // 49
			{0.002168144, 6, 0, 0, 1.5, 0, 0, 0, 0, 0}, // 50
			{-0.6587164, 6, 1, 2, 5, 1, 0, 0, 0, 0}, // 51
			{0.000205518, 7, 0, 0, -0.5, 0, 1, 0, 0, 0}, // 52
			{0.009776195, 7, 1, 2, 4, 0, 0, 0, 0, 0}, // 53
			{-0.02048708, 8, 1, 1, 7, 1, 0, 0, 0, 0}, // 54
			{0.01557322, 8, 1, 2, 3, 0, 0, 0, 0, 0}, // 55
			{0.006862415, 8, 1, 2, 0, 1, 0, 0, 0, 0}, // 56
			{-0.001226752, 9, 1, 2, 1, 0, 0, 0, 0, 0}, // 57
			{0.002850908, 9, 1, 2, 0, 0, 1, 0, 0, 0}, // 58
	};

	/* 二元参数矩阵，由 adTableBinary 展开，默认值为 1 */
	private static final double[][] adEij = new double[NG_Cal.NUMBEROFCOMPONENTS][NG_Cal.NUMBEROFCOMPONENTS];
	private static final double[][] adUij = new double[NG_Cal.NUMBEROFCOMPONENTS][NG_Cal.NUMBEROFCOMPONENTS];
	private static final double[][] adKij = new double[NG_Cal.NUMBEROFCOMPONENTS][NG_Cal.NUMBEROFCOMPONENTS];
	private static final double[][] adGij = new double[NG_Cal.NUMBEROFCOMPONENTS][NG_Cal.NUMBEROFCOMPONENTS];

	/**
	 * Every entry of the four pair matrices starts at 1, so pairs missing from adTableBinary, and
	 * the diagonal, act as neutral factors; each listed row is then written to both [i][j] and
	 * [j][i].
	 */
	static
	{
		for (double[][] adTable : new double[][][]{adEij, adUij, adKij, adGij})
		{
			for (double[] adRow : adTable)
			{
				Arrays.fill(adRow, 1.0);
			}
		}
		for (double[] adRow : adTableBinary)
		{
			int i = (int) adRow[0];
			int j = (int) adRow[1];
			// Example: row {0, 1, 0.97164, ...} sets adEij[0][1] and adEij[1][0] to 0.97164; the
			// fill above must come first or it would wipe these writes.
			adEij[i][j] = adEij[j][i] = adRow[2];
			adUij[i][j] = adUij[j][i] = adRow[3];
			adKij[i][j] = adKij[j][i] = adRow[4];
			adGij[i][j] = adGij[j][i] = adRow[5];
		}
	}

	private double[] adOldMixture; /* 上次计算组分参数时的组分，null 表示尚未计算 */
	private double dK3; /* 混合物尺寸参数 K^3 */
	private final double[] adBn = new double[18]; /* 第二维里系数各项 B_n (n = 1..18) */
	private final double[] adCn = new double[58]; /* 密度项系数 C_n (n = 13..58) */

	/*************************************************************************
	函数: compositionchange
	说明: 判断组分是否与上次计算组分参数时不同
	输入: GasProps_t 数据结构指针
    输出: 无
	返回: 组分变化或尚未计算过时返回 true
	*************************************************************************/
	public final boolean compositionchange(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10)
	{
		// Arrays.equals compares element by element, so a new Detail (adOldMixture null) reports a
		// change for any non-null mixture, while an equal mixture held in a different array
		// reports none.
		return !Arrays.equals(adOldMixture, ptAGA10.argValue.adMixture);
	}

	/*************************************************************************
	函数: Run
	说明: 计算摩尔质量，标况与工况的压缩因子和密度
	输入: GasProps_t 数据结构指针（adMixture, dPb, dTb, dPf, dTf，压力单位 Pa）
    输出: dMrx, dZb, dZf, dDb, dDf, dRhob, dRhof, dFpv, dRD_Ideal, dRD_Real, lStatus
	返回: 无
	*************************************************************************/
	public final void Run(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10)
	{
		NG_Cal.GasPropsSTRUCT gas = ptAGA10.argValue;
		// Only DDetail lowers the status afterwards, so a failure at base conditions stays set
		// even if the flowing solve succeeds.
		gas.lStatus = NG_Cal.NORMAL;
		if (gas.bForceUpdate || compositionchange(ptAGA10))
		{
			Paramdl(gas.adMixture);
		}

		// Molar mass in g/mol is the fraction-weighted sum of column 0 of adTableComp; the
		// fractions are used as given, not normalised to 1.
		gas.dMrx = 0.0;
		for (int i = 0; i < NG_Cal.NUMBEROFCOMPONENTS; i++)
		{
			gas.dMrx += gas.adMixture[i] * adTableComp[i][0];
		}

		/* 标况 */
		gas.dDb = DDetail(ptAGA10, gas.dPb / 1000.0, gas.dTb);
		// Pa is turned into kPa so that Z = P/(D R T) is dimensionless with D in mol/dm3.
		gas.dZb = gas.dPb / 1000.0 / (gas.dDb * NG_Cal.RGAS * gas.dTb);
		// mol/dm3 times g/mol is g/dm3, which equals kg/m3, so no extra factor is needed.
		gas.dRhob = gas.dDb * gas.dMrx;

		/* 工况 */
		gas.dDf = DDetail(ptAGA10, gas.dPf / 1000.0, gas.dTf);
		gas.dZf = gas.dPf / 1000.0 / (gas.dDf * NG_Cal.RGAS * gas.dTf);
		gas.dRhof = gas.dDf * gas.dMrx;

		// If either solve ended with a non-normal status, its last density still feeds Z, rho and
		// these ratios.
		gas.dFpv = Math.sqrt(gas.dZb / gas.dZf);
		gas.dRD_Ideal = gas.dMrx / 28.9625;
		gas.dRD_Real = gas.dRD_Ideal * 0.99958 / gas.dZb;
	}

	/*************************************************************************
	函数: Paramdl
	说明: 计算只与组分有关的参数 K^3、B_n、C_n
	输入: 组分摩尔分数
    输出: dK3, adBn, adCn
	返回: 无
	*************************************************************************/
	private void Paramdl(double[] adX)
	{
		double dK5 = 0.0, dU5 = 0.0, dG = 0.0, dQ = 0.0, dF = 0.0;
		double dK5ij = 0.0, dU5ij = 0.0;
		for (int i = 0; i < NG_Cal.NUMBEROFCOMPONENTS; i++)
		{
			// Zero fractions would add nothing to these sums, so skipping them only saves work;
			// negative fractions are skipped too.
			if (adX[i] <= 0)
			{
				continue;
			}
			double[] c = adTableComp[i];
			dK5 += adX[i] * Math.pow(c[2], 2.5);
			dU5 += adX[i] * Math.pow(c[1], 2.5);
			dG += adX[i] * c[3];
			dQ += adX[i] * c[4];
			// F enters with x squared rather than x, and only rows with a non-zero F column
			// contribute.
			dF += adX[i] * adX[i] * c[5];
			// Each unordered pair is visited once with j > i, and dXij carries the factor 2 that
			// stands in for the (j, i) order.
			for (int j = i + 1; j < NG_Cal.NUMBEROFCOMPONENTS; j++)
			{
				if (adX[j] <= 0)
				{
					continue;
				}
				double[] d = adTableComp[j];
				double dXij = 2.0 * adX[i] * adX[j];
				dK5ij += dXij * (Math.pow(adKij[i][j], 5) - 1.0) * Math.pow(c[2] * d[2], 2.5);
				dU5ij += dXij * (Math.pow(adUij[i][j], 5) - 1.0) * Math.pow(c[1] * d[1], 2.5);
				dG += dXij * (adGij[i][j] - 1.0) * (c[3] + d[3]) / 2.0;
			}
		}
		// K^5 is (sum x K^2.5)^2 plus the pair corrections, and the power 0.6 turns it into K^3; U
		// uses the same pattern with power 0.2. Example for pure methane: dK5ij = 0, so dK3 =
		// 0.4619255^3 ≈ 0.0986.
		dK3 = Math.pow(dK5 * dK5 + dK5ij, 0.6);
		double dU = Math.pow(dU5 * dU5 + dU5ij, 0.2);

		/* B_n：对所有 i, j（双向）求和 */
		Arrays.fill(adBn, 0.0);
		// Unlike the pair loop above, B_n sums over every ordered (i, j), including i = j, so no
		// factor 2 is applied.
		for (int i = 0; i < NG_Cal.NUMBEROFCOMPONENTS; i++)
		{
			if (adX[i] <= 0)
			{
				continue;
			}
			double[] c = adTableComp[i];
			for (int j = 0; j < NG_Cal.NUMBEROFCOMPONENTS; j++)
			{
				if (adX[j] <= 0)
				{
					continue;
				}
				double[] d = adTableComp[j];
				double dEij = adEij[i][j] * Math.sqrt(c[1] * d[1]);
				double dGij = adGij[i][j] * (c[3] + d[3]) / 2.0;
				double dXK = adX[i] * adX[j] * Math.pow(c[2] * d[2], 1.5);
				// Only the first 18 equation terms contribute to B_n, and flag columns 5 to 9
				// choose which extra pair factors (G, Q, F, S, W) multiply each term.
				for (int n = 0; n < 18; n++)
				{
					double[] t = adTableTerm[n];
					double dB = dXK * Math.pow(dEij, t[4]);
					if (t[5] != 0) dB *= dGij;
					if (t[6] != 0) dB *= c[4] * d[4];
					if (t[7] != 0) dB *= c[5] * d[5];
					if (t[8] != 0) dB *= c[6] * d[6];
					if (t[9] != 0) dB *= c[7] * d[7];
					adBn[n] += t[0] * dB;
				}
			}
		}

		// Only terms 13 to 58 (indices 12..57) get density coefficients; adCn entries 0..11 stay 0
		// and Alpha never reads them.
		for (int n = 12; n < 58; n++)
		{
			double[] t = adTableTerm[n];
			adCn[n] = t[0] * Math.pow(dU, t[4]);
			if (t[5] != 0) adCn[n] *= dG;
			if (t[6] != 0) adCn[n] *= dQ * dQ;
			if (t[7] != 0) adCn[n] *= dF;
		}
		// A copy is stored so that later edits to the caller's array are still detected as a
		// composition change.
		adOldMixture = adX.clone();
	}

	/*************************************************************************
	函数: Alpha
	说明: 剩余亥姆霍兹能 alpha = Ar/(RT) 及其导数
	输入: 温度 K，摩尔密度 mol/dm3
    输出: 无
	返回: {alpha, D*da/dD, D^2*d2a/dD2, T*da/dT, T^2*d2a/dT2, D*T*d2a/dDdT}
	*************************************************************************/
	public final double[] Alpha(double dT, double dD)
	{
		double[] ar = new double[6];
		// Reduced density K^3 D; for example, pure methane at D = 1 mol/dm3 gives dR ≈ 0.0986.
		double dR = dK3 * dD;
		for (int n = 0; n < 58; n++)
		{
			double[] t = adTableTerm[n];
			double dU = t[4];
			double dA0 = 0.0, dA1 = 0.0, dA2 = 0.0; /* 密度函数及 D*d/dD, D^2*d2/dD2 */
			// The virial part B_n D is linear in D, so its D*d/dD equals itself and its second
			// derivative is zero.
			if (n < 18)
			{
				dA0 = adBn[n] * dD;
				dA1 = dA0;
			}
			if (n >= 12)
			{
				double dC = adCn[n];
				if (n < 18)
				{
					// Terms 13 to 18 have b = 1, so C_n R exp(-c R^k) starts out as C_n R at low
					// density; subtracting C_n R here cancels that linear part.
					dA0 -= dC * dR;
					dA1 -= dC * dR;
				}
				double dRk = Math.pow(dR, t[3]);
				// Each density term is C_n R^b exp(-c R^k); when c = 0 the exponential is 1 and
				// only R^b remains.
				double dTerm = dC * Math.pow(dR, t[1]) * Math.exp(-t[2] * dRk);
				// D*d/dD of R^b exp(-c R^k) is the term times (b - c k R^k); the second-derivative
				// line comes from differentiating that product once more.
				double dBk = t[1] - t[2] * t[3] * dRk;
				dA0 += dTerm;
				dA1 += dTerm * dBk;
				dA2 += dTerm * (dBk * (dBk - 1.0) - t[2] * t[3] * t[3] * dRk);
			}
			// Every term scales as T^-u, so T*d/dT multiplies it by -u and T^2*d2/dT2 by u(u+1);
			// for example, u = 0.5 gives factors -0.5 and 0.75.
			double dTu = Math.pow(dT, -dU);
			ar[0] += dTu * dA0;
			ar[1] += dTu * dA1;
			ar[2] += dTu * dA2;
			ar[3] -= dU * dTu * dA0;
			ar[4] += dU * (dU + 1.0) * dTu * dA0;
			ar[5] -= dU * dTu * dA1;
		}
		return ar;
	}

	/*************************************************************************
	函数: DDetail
	说明: 由压力和温度迭代求摩尔密度（对 ln D 的牛顿法，每步 ln D 变化不超过 0.2）。先从理想
	      气体密度开始；若遇到 dP/dD <= 0（气相分支上无解），再从液相密度（约化密度 3）开始
	输入: GasProps_t 数据结构指针（失败时写 lStatus），压力 kPa，温度 K
    输出: 无
	返回: 摩尔密度 mol/dm3
	*************************************************************************/
	private double DDetail(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10, double dP, double dT)
	{
		double dRT = NG_Cal.RGAS * dT;
		// The solve starts from the ideal-gas density P/(RT).
		double dD = dP / dRT;
		boolean bLiquid = false;
		for (int n = 0; n < NG_Cal.MAX_NUM_OF_ITERATIONS; n++)
		{
			double[] ar = Alpha(dT, dD);
			// (dP/dD)_T is RT(1 + 2 D dα/dD + D^2 d2α/dD2); a value of zero or below means
			// pressure does not rise with density at this point.
			double dPdD = dRT * (1.0 + 2.0 * ar[1] + ar[2]);
			if (dPdD <= 0)
			{
				// The solve retries once from reduced density 3; a second non-positive slope
				// returns the current density with NEGATIVE_DENSITY_DERIVATIVE, and the restart
				// uses up one loop pass.
				if (bLiquid)
				{
					ptAGA10.argValue.lStatus = NG_Cal.NEGATIVE_DENSITY_DERIVATIVE;
					return dD;
				}
				bLiquid = true;
				dD = 3.0 / dK3;
				continue;
			}
			// Newton step in ln D: the pressure error divided by dP/dlnD = D dP/dD.
			double dStep = (dP - dD * dRT * (1.0 + ar[1])) / (dD * dPdD);
			// The clamp limits each step to a density factor between e^-0.2 ≈ 0.819 and e^0.2 ≈
			// 1.221, so a poor start cannot jump far.
			dStep = Math.max(-0.2, Math.min(0.2, dStep));
			dD *= Math.exp(dStep);
			// The step has already been applied, so the returned density includes this last
			// correction.
			if (Math.abs(dStep) < 1.0E-12)
			{
				return dD;
			}
		}
		// When the iterations run out, the last density is still returned, flagged
		// MAX_NUM_OF_ITERATIONS_EXCEEDED.
		ptAGA10.argValue.lStatus = NG_Cal.MAX_NUM_OF_ITERATIONS_EXCEEDED;
		return dD;
	}
}
