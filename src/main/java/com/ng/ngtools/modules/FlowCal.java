/*
 * Each public method reads gas state (densities, Z, molar mass, heat capacities) from
 * GasPropsSTRUCT and computes a mass flow in kg/s by its meter's law. It then hands that flow to
 * FlowOut, which derives base and flowing volume flow and energy flow and applies the unit
 * conversion. The orifice path also iterates its discharge coefficient against the Reynolds number
 * through Cd.
 */
package com.ng.ngtools.modules;

import com.ng.ngtools.tangible.RefObject;

/**
 * Flow of a natural gas through a standard orifice plate, a velocity (turbine) meter or a critical
 * flow nozzle. Each method runs after NG_Cal.Crit has filled the gas properties and sets the flow
 * outputs of the FlowParStruct.
 */
public class FlowCal
{
	/*************************************************************************
	函数: OFlowCal
	说明: 标准孔板流量计算（GB/T 21446-2008，ISO 5167-2:2003）
	输入: GasProps_t 数据结构指针，FlowPar 数据结构指针
    输出: dCd, dE, dFG, dFT, dDViscosity, dDExpCoefficient, dRnPipe, dBk, dCdCorrect, dBeta, dKappa,
	      dVelocityFlow, dPressLost 及各流量
	返回: 无
	*************************************************************************/
	public final void OFlowCal(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10, RefObject<NG_Cal.FlowParStruct> ptFlow)
	{
		NG_Cal.GasPropsSTRUCT gas = ptAGA10.argValue;
		NG_Cal.FlowParStruct fl = ptFlow.argValue;
		double dT1 = fl.dTf;
		double dP1 = fl.dPf;
		double dDp = fl.dDp;
		double t1 = dT1 - 273.15;

		/* 工况温度下的管道内径与孔径 m */
		double dD1 = fl.dPipeD / fl.dLenUnit * (1 + fl.dPipeMaterial / fl.dPileDtempUint * (t1 - fl.dPipeDtemp));
		double dd1 = fl.dOrificeD / fl.dOrificeUnit * (1 + fl.dOrificeMaterial / fl.dOrificeDtempUnit * (t1 - fl.dOrificeDtemp));
		double dBeta = dd1 / dD1;
		double dBeta4 = Math.pow(dBeta, 4);

		/* 取压方式：0 角接，1 法兰，2 D 和 D/2 */
		double dL1 = 0.0, dL2 = 0.0;
		// Tap distances are relative to D1: flange taps use 25.4 mm over D1, D and D/2 taps use
		// fixed values, and corner taps use zero.
		switch (fl.dPtmode)
		{
			case 1:
				dL1 = dL2 = 0.0254 / dD1;
				break;
			case 2:
				dL1 = 1.0;
				dL2 = 0.47;
				break;
			default:
				break;
		}

		double dKappa = gas.dKappa;
		// The pressure ratio is (p1 - Δp)/p1; with Δp = 0 the last bracket is 0, so dEps is
		// exactly 1.
		double dEps = 1 - (0.351 + 0.256 * dBeta4 + 0.93 * dBeta4 * dBeta4) * (1 - Math.pow((dP1 - dDp) / dP1, 1 / dKappa));

		/* 动力粘度 Pa s（Lee-Gonzalez-Eakin） */
		double dM = gas.dMrx;
		// 1.8 T converts kelvin to rankine and rhof/1000 gives g/cm3; the 1e-7 factor then puts
		// the result in Pa s.
		double dK = (9.4 + 0.02 * dM) * Math.pow(1.8 * dT1, 1.5) / (209 + 19 * dM + 1.8 * dT1);
		double dX = 3.5 + 986 / (1.8 * dT1) + 0.01 * dM;
		double dY = 2.4 - 0.2 * dX;
		double dMu = 1.0E-7 * dK * Math.exp(dX * Math.pow(gas.dRhof / 1000.0, dY));

		/* 流出系数与雷诺数迭代，从雷诺数无穷大开始 */
		double dE = 1 / Math.sqrt(1 - dBeta4);
		double dQmC = dE * dEps * Math.PI / 4 * dd1 * dd1 * Math.sqrt(2 * dDp * gas.dRhof); /* qm / C */
		double dCinf = Cd(dBeta, dL1, dL2, dD1, Double.POSITIVE_INFINITY);
		double dC = dCinf;
		double dRe = 0.0;
		// Each pass computes Re_D = 4 qm/(π μ D1) with qm = C·dQmC and re-evaluates C, stopping
		// when C changes by less than 1e-10; if the loop runs out, the last C is used and no
		// status is set.
		for (int n = 0; n < NG_Cal.MAX_NUM_OF_ITERATIONS; n++)
		{
			dRe = 4 * dC * dQmC / (Math.PI * dMu * dD1);
			double dCnew = Cd(dBeta, dL1, dL2, dD1, dRe);
			boolean bDone = Math.abs(dCnew - dC) < 1.0E-10;
			dC = dCnew;
			if (bDone)
			{
				break;
			}
		}
		double dQm = dC * dQmC;

		fl.dCd = dC;
		fl.dE = dE;
		fl.dDExpCoefficient = dEps;
		fl.dDViscosity = dMu;
		fl.dRnPipe = 4 * dQm / (Math.PI * dMu * dD1);
		fl.dBeta = dBeta;
		fl.dKappa = dKappa;
		fl.dBk = gas.dCp / gas.dCv;
		fl.dFG = 1 / Math.sqrt(gas.dRD_Real);
		fl.dFT = Math.sqrt(gas.dTb / dT1);
		fl.dCdCorrect = dC / dCinf;
		fl.dVelocityFlow = dQm / gas.dRhof / (Math.PI * dD1 * dD1 / 4);
		double dRoot = Math.sqrt(1 - dBeta4 * (1 - dC * dC));
		double dCb2 = dC * dBeta * dBeta;
		// Example: β = 0.5 and C = 0.6 give (0.9798 - 0.15)/(0.9798 + 0.15) ≈ 0.735, so about 73%
		// of Δp is lost.
		fl.dPressLost = (dRoot - dCb2) / (dRoot + dCb2) * dDp;
		FlowOut(gas, fl, dQm);
	}

	/*************************************************************************
	函数: SdFlowCal
	说明: 速度式（涡轮）流量计流量计算
	输入: GasProps_t 数据结构指针，FlowPar 数据结构指针（dPulseNum 脉冲频率 Hz，dMeterFactor 仪表系数 1/m3）
    输出: 各流量
	返回: 无
	*************************************************************************/
	public final void SdFlowCal(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10, RefObject<NG_Cal.FlowParStruct> ptFlow)
	{
		NG_Cal.GasPropsSTRUCT gas = ptAGA10.argValue;
		NG_Cal.FlowParStruct fl = ptFlow.argValue;
		double dQvf = fl.dPulseNum / fl.dMeterFactor;
		// Flowing volume per second is scaled to base by the pressure, temperature and Z ratios;
		// fl.dPf and gas.dPb must be in the same unit.
		double dQvb = dQvf * (fl.dPf / gas.dPb) * (gas.dTb / fl.dTf) * (gas.dZb / gas.dZf);
		FlowOut(gas, fl, dQvb * gas.dRhob);
	}

	/*************************************************************************
	函数: NozellFLowCal
	说明: 临界流文丘里喷嘴流量计算（GB/T 21188，ISO 9300）
	输入: GasProps_t 数据结构指针（dCstar），FlowPar 数据结构指针（dOrificeD 喉部直径 m，dCd）
    输出: 各流量
	返回: 无
	*************************************************************************/
	public final void NozellFLowCal(RefObject<NG_Cal.GasPropsSTRUCT> ptAGA10, RefObject<NG_Cal.FlowParStruct> ptFlow)
	{
		NG_Cal.GasPropsSTRUCT gas = ptAGA10.argValue;
		NG_Cal.FlowParStruct fl = ptFlow.argValue;
		// RGAS*1000/dMrx is the specific gas constant in J/(kg K), so with dPf in Pa and the
		// diameter in m the result is in kg/s.
		double dQm = Math.PI / 4 * fl.dOrificeD * fl.dOrificeD * fl.dCd * gas.dCstar * fl.dPf / Math.sqrt(NG_Cal.RGAS * 1000.0 * fl.dTf / gas.dMrx);
		FlowOut(gas, fl, dQm);
	}

	/*************************************************************************
	函数: Cd
	说明: 孔板流出系数（Reader-Harris/Gallagher），dRe 为无穷大时给出极限值
	*************************************************************************/
	private double Cd(double b, double dL1, double dL2, double dD1, double dRe)
	{
		// With dRe infinite, dA and every 1/dRe power become 0, which gives the limiting
		// coefficient OFlowCal starts from.
		double dA = Math.pow(19000 * b / dRe, 0.8);
		double dM2 = 2 * dL2 / (1 - b);
		double b4 = Math.pow(b, 4);
		double dC = 0.5961 + 0.0261 * b * b - 0.216 * Math.pow(b, 8) + 0.000521 * Math.pow(1.0E6 * b / dRe, 0.7)
				+ (0.0188 + 0.0063 * dA) * Math.pow(b, 3.5) * Math.pow(1.0E6 / dRe, 0.3)
				+ (0.043 + 0.080 * Math.exp(-10 * dL1) - 0.123 * Math.exp(-7 * dL1)) * (1 - 0.11 * dA) * b4 / (1 - b4)
				- 0.031 * (dM2 - 0.8 * Math.pow(dM2, 1.1)) * Math.pow(b, 1.3);
		// 0.07112 m is 2.8 × 0.0254, so this correction vanishes at that size and is non-zero only
		// for smaller pipes.
		if (dD1 < 0.07112)
		{
			dC += 0.011 * (0.75 - b) * (2.8 - dD1 / 0.0254);
		}
		return dC;
	}

	/*************************************************************************
	函数: FlowOut
	说明: 由质量流量 kg/s 求工况、标况体积流量和能量流量，并换算到所选单位
	*************************************************************************/
	private void FlowOut(NG_Cal.GasPropsSTRUCT gas, NG_Cal.FlowParStruct fl, double dQm)
	{
		UnitConvert MyConvert = new UnitConvert();
		// Base volume flow is mass flow over base density, and energy flow is that volume times
		// dHhvv; each value is converted from unit index 0 to the chosen unit.
		double dQvb = dQm / gas.dRhob;
		fl.dVFlowb = MyConvert.Converter("tjll", dQvb, 0, fl.dVFlowUnit, 4);
		fl.dVFlowf = MyConvert.Converter("tjll", dQm / gas.dRhof, 0, fl.dVFlowUnit, 4);
		fl.dMFlowb = MyConvert.Converter("zlll", dQm, 0, fl.dMFlowUnit, 4);
		fl.dEFlowb = MyConvert.Converter("nlll", dQvb * gas.dHhvv, 0, fl.dEFlowUnit, 4);
	}
}
