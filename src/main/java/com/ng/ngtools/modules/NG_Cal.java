/*
 * Computes natural-gas properties at base and flowing conditions through a Therm engine and a
 * Detail engine held in the ptTherm and ptDetail fields. A GasPropsSTRUCT carries composition,
 * base-condition choice, flowing pressure and temperature in, and carries the results back in the
 * same object, passed inside a RefObject. SOS, Zcal and Crit each rebuild missing engines, set dPb
 * and dTb from dCbtj, then run Therm. Crit also iterates at constant entropy towards critical flow
 * and hands the struct to GB11062. FlowParStruct is a separate metering-parameter holder that no
 * method in this class reads.
 */
package com.ng.ngtools.modules;

import com.ng.ngtools.tangible.RefObject;

import java.util.HashMap;

public class NG_Cal
{
	/* 计算状态标识 */
	public static final int NORMAL = 9000;
	/**
	 * Status codes share the 9000 range. NG_Cal_Init returns NG_Cal_INITIALIZED. Crit and Zcal
	 * write MEMORY_ALLOCATION_ERROR into lStatus when re-initialisation does not return that
	 * value.
	 */
	public static final int NG_Cal_INITIALIZED = 9001; /* 模型初始化完成，RUN方式运行状态 */
	public static final int MEMORY_ALLOCATION_ERROR = 9002; /* 内存对象创建错误 */
	public static final int GENERAL_CALCULATION_FAILURE = 9003; /* 通用计算错误 */
	public static final int MAX_NUM_OF_ITERATIONS_EXCEEDED = 9004; /* 迭代次数超过最大 */
	public static final int NEGATIVE_DENSITY_DERIVATIVE = 9005; /* 耗散导数错误 */
	public static final int MAX_DENSITY_IN_BRAKET_EXCEEDED = 9006; /* 迭代超出范围 */


	/* 常量定义 */
	public static final int NUMBEROFCOMPONENTS = 21; /* 标准气体组分数量 */
	/**
	 * NUMBEROFCOMPONENTS (21) equals the number of gascomp entries, indices 0 to 20.
	 * MAX_NUM_OF_ITERATIONS bounds Crit's loop; that loop starts at 1, so it runs at most 99
	 * passes.
	 */
	public static final int MAX_NUM_OF_ITERATIONS = 100; /* 最大迭代数 */
	public static final double P_CHG_TOL = 0.001; /* 压力收敛公差(Pf-Pf'<=0.001)，Pa */
	public static final double T_CHG_TOL = 0.001; /* 温度收敛公差，K */
	/**
	 * These limits use the same units as the tolerances above, Pa and K. T_MAX 473.15 K is 200 °C
	 * and T_MIN 143.0 K is -130.15 °C.
	 */
	public static final double P_MAX = 1.379E+08; /* 允许计算的最大压力 */
	public static final double P_MIN = 0.0; /* 允许计算的最小压力 */
	public static final double T_MAX = 473.15; /* 允许计算的最大温度 */
	public static final double T_MIN = 143.0; /* 允许计算的最小温度 */
	/**
	 * RGASKJ is RGAS divided by 1000 (8.31451 / 1000 = 0.00831451), the same constant on a kilo
	 * basis.
	 */
	public static final double RGASKJ = 0.00831451;
	public static final double RGAS = 8.31451; /* 气体常数 */
	
	/**
	 * Numbers the 21 standard components 0 to 20 in declaration order, so each intValue equals the
	 * constant's ordinal().
	 */
	private enum gascomp
	{
		XiC1(0),
		XiN2(1),
		XiCO2(2),
		XiC2(3),
		XiC3(4),
		XiH2O(5),
		XiH2S(6),
		XiH2(7),
		XiCO(8),
		XiO2(9),
		XiIC4(10),
		XiNC4(11),
		XiIC5(12),
		XiNC5(13),
		XiNC6(14),
		XiNC7(15),
		XiNC8(16),
		XiNC9(17),
		XiNC10(18),
		XiHe(19),
		XiAr(20);

		private final int intValue;
		/**
		 * Integer.SIZE is 32, the bit width of an int, not the number of constants.
		 */
		public static final int SIZE = Integer.SIZE;
		/**
		 * This field must stay without an initializer. Enum constants are constructed before
		 * static fields are initialised, so an initializer here would run after the constructors
		 * and replace the filled map with an empty one.
		 */
		private static HashMap<Integer, gascomp> mappings;
		/**
		 * The map is created lazily, which first happens inside the first constant's constructor.
		 * The synchronized block guards only the creation of the map.
		 */
		private static HashMap<Integer, gascomp> getMappings()
		{
			if (mappings == null)
			{
				synchronized (gascomp.class)
				{
					if (mappings == null)
					{
						mappings = new HashMap<Integer, gascomp>();
					}
				}
			}
			return mappings;
		}

		private gascomp(int value)
		{
			intValue = value;
			// Each constant registers itself under its number while the enum class is being built,
			// so forValue works as soon as the class is loaded.
			getMappings().put(value, this);
		}

		public int getValue()
		{
			return intValue;
		}

		/**
		 * Returns null for any number outside 0..20, for example forValue(21).
		 */
		public static gascomp forValue(int value)
		{
			return getMappings().get(value);
		}
	}

	/*************************************************************************
	结构体：GasProps_t
	说明: 主要的流动数据结构
	输入: 标准成分浓度(摩尔组分0~1)
	返回: 直接返回计算结果
	*************************************************************************/
	public static final class GasPropsSTRUCT
	{
		/* 计算状态 */
		public int lStatus; //* 计算状态码 */

		/* 输入参数 */
		public boolean bForceUpdate; //* 0 强制更新, 1 不强制更新 */
		/**
		 * clone copies this reference, so a copy and its original share one array.
		 */
		public double[] adMixture;          //* 主要计算入参，成分组分浓度 */
		public double[] adMixtureV;         //* 暂时保留 */
		public double[] adMixtureD;         //* 暂时保留 */
		/**
		 * SOS, Crit and Zcal overwrite dPb and dTb when this is 0, 1 or 2. Any other value keeps
		 * whatever dPb and dTb the caller already set.
		 */
		public int dCbtj;                    //* 0 SO2SO，1 GB99-93，2 GB93 */
		public double dPb;                    //* 标况压力 */
		public double dTb;                    //* 标况温度 */

		/* 工况输入 */
		public double dPf;                    //* 工况压力 */
		/**
		 * Crit moves dPf and dTf while iterating and writes the entry values back before it
		 * returns.
		 */
		public double dTf;                    //* 工况温度 */

		/* 标况输出 */
		public double dMrx;                   //* 气体相对质量 */
		public double dZb;                    //* 标况压缩因子 */
		public double dZf;                    //* 工况压缩因子 */
		public double dFpv;                   //* F值，流量系数（AGA输出） */
		public double dDb;                    //* 标况密度 */
		public double dDf;                    //* 工况密度 */
		public double dRhob;                  //* 标况比重 */
		public double dRhof;                  //* 工况比重 */
		public double dRD_Ideal;              //* 标况理想气体状态方程系数 */
		public double dRD_Real;               //* 标况真实气体状态方程系数 */
		public double dHo;                    //* 理想气体焓（计算过程中的H0值，无实际意义） */
		public double dH;                     //* 工况焓（真实焓值，用于计算内能） */
		public double dS;                     //* 工况熵 */
		public double dCpi;                   //* 理想等容热容 */
		public double dCp;                    //* 真实等压热容 */
		public double dCv;                    //* 真实等容热容 */
		public double dk;                     //* 标况绝热指数（理想绝热指数） */
		public double dKappa;                 //* 工况绝热指数（等熵指数，真实绝热指数） */
		public double dSOS;                   //* 流体音速 */
		/**
		 * SOS resets this to 0.0 after each run, and only Crit stores a computed value.
		 */
		public double dCstar;                 //* 流体临界焓温指数（音速/根号kRT） */
		public double dHhvMol;                //* 标况高热值，摩尔基 */
		public double dLhvMol;                //* 标况低热值，摩尔基 */
		public double dHhvv;                  //* 标况高热值，体积基 */
		public double dLhvv;                  //* 标况低热值，体积基 */
		public double dHhvm;                  //* 标况高热值，质量基 */
		public double dLhvm;                  //* 标况热值，质量基 */

		/* GB11062的部分输出 */
		public double dZb11062;               //* 压缩因子，11062标准 */
		public double dRhob11062;             //* 密度 */
		public double dRhof11062;             //* 工况密度 */
		public double dRD_Ideal11062;         //* 理想 */
		public double dRD_Real11062;          //* 真实 */
		public double dWobbeIndex;            //* 沃泊指数 */

		/* 临界参数 */
		public double Pc;                    //* 临界压力（临界参数计算，暂不输出） */
		public double TC;                    //* 临界温度 */
		public double Bzsx;                  //* 折算系数 */
		public double Bzxx;                  //* 折算系数 */

		/* 甲烷等摩尔计算参数 */
		public double TotalC;                //* 总碳原子数量 */
		public double C2;                    //* 等摩尔甲烷当量 */
		public double C2j;                        //* 等摩尔甲烷当量 */
		public double C3j;                        //* 等摩尔甲烷当量 */
		public double C4j;                        //* 等摩尔甲烷当量 */
		public double C5j;                        //* 等摩尔甲烷当量 */
		public double C6j;                        //* 等摩尔甲烷当量 */
		public double C3C4;                      //* C3不含H2O+CO2+O2 */


		/**
		 * Copies field by field, but shallowly: numbers are copied, while adMixture, adMixtureV
		 * and adMixtureD are assigned by reference. Writing into an element of a copy's array
		 * therefore changes the original too. The class does not implement Cloneable and never
		 * calls super.clone.
		 */
		@Override
		public GasPropsSTRUCT clone()
		{
			GasPropsSTRUCT varCopy = new GasPropsSTRUCT();

			/* 计算状态 */
			varCopy.lStatus = this.lStatus; //* 计算状态码 */

			/* 输入参数 */
			varCopy.bForceUpdate = this.bForceUpdate; //* 0 强制更新, 1 不强制更新 */
			varCopy.adMixture = this.adMixture; //* 主要计算入参，成分组分浓度 */
			varCopy.adMixtureV = this.adMixtureV; //* 暂时保留 */
			varCopy.adMixtureD = this.adMixtureD; //* 暂时保留 */
			varCopy.dCbtj = this.dCbtj; //* 0 SO2SO，1 GB99-93，2 GB93 */
			varCopy.dPb = this.dPb; //* 标况压力 */
			varCopy.dTb = this.dTb; //* 标况温度 */

			/* 工况输入 */
			varCopy.dPf = this.dPf; //* 工况压力 */
			varCopy.dTf = this.dTf; //* 工况温度 */

			/* 标况输出 */
			varCopy.dMrx = this.dMrx; //* 气体相对质量 */
			varCopy.dZb = this.dZb; //* 标况压缩因子 */
			varCopy.dZf = this.dZf; //* 工况压缩因子 */
			varCopy.dFpv = this.dFpv; //* F值，流量系数（AGA输出） */
			varCopy.dDb = this.dDb; //* 标况密度 */
			varCopy.dDf = this.dDf; //* 工况密度 */
			varCopy.dRhob = this.dRhob; //* 标况比重 */
			varCopy.dRhof = this.dRhof; //* 工况比重 */
			varCopy.dRD_Ideal = this.dRD_Ideal; //* 标况理想气体状态方程系数 */
			varCopy.dRD_Real = this.dRD_Real; //* 标况真实气体状态方程系数 */
			varCopy.dHo = this.dHo; //* 理想气体焓（计算过程中的H0值，无实际意义） */
			varCopy.dH = this.dH; //* 工况焓（真实焓值，用于计算内能） */
			varCopy.dS = this.dS; //* 工况熵 */
			varCopy.dCpi = this.dCpi; //* 理想等容热容 */
			varCopy.dCp = this.dCp; //* 真实等压热容 */
			varCopy.dCv = this.dCv; //* 真实等容热容 */
			varCopy.dk = this.dk; //* 标况绝热指数（理想绝热指数） */
			varCopy.dKappa = this.dKappa; //* 工况绝热指数（等熵指数，真实绝热指数） */
			varCopy.dSOS = this.dSOS; //* 流体音速 */
			varCopy.dCstar = this.dCstar; //* 流体临界焓温指数（音速/根号kRT） */
			varCopy.dHhvMol = this.dHhvMol; //* 标况高热值，摩尔基 */
			varCopy.dLhvMol = this.dLhvMol; //* 标况低热值，摩尔基 */
			varCopy.dHhvv = this.dHhvv; //* 标况高热值，体积基 */
			varCopy.dLhvv = this.dLhvv; //* 标况低热值，体积基 */
			varCopy.dHhvm = this.dHhvm; //* 标况高热值，质量基 */
			varCopy.dLhvm = this.dLhvm; //* 标况热值，质量基 */

			/* GB11062的部分输出 */
			varCopy.dZb11062 = this.dZb11062; //* 压缩因子，11062标准 */
			varCopy.dRhob11062 = this.dRhob11062; //* 密度 */
			varCopy.dRhof11062 = this.dRhof11062; //* 工况密度 */
			varCopy.dRD_Ideal11062 = this.dRD_Ideal11062; //* 理想 */
			varCopy.dRD_Real11062 = this.dRD_Real11062; //* 真实 */
			varCopy.dWobbeIndex = this.dWobbeIndex; //* 沃泊指数 */

			/* 临界参数 */
			varCopy.Pc = this.Pc; //* 临界压力（临界参数计算，暂不输出） */
			varCopy.TC = this.TC; //* 临界温度 */
			varCopy.Bzsx = this.Bzsx; //* 折算系数 */
			varCopy.Bzxx = this.Bzxx; //* 折算系数 */

			/* 甲烷等摩尔计算参数 */
			varCopy.TotalC = this.TotalC; //* 总碳原子数量 */
			varCopy.C2 = this.C2; //* 等摩尔甲烷当量 */
			varCopy.C2j = this.C2j; //* 等摩尔甲烷当量 */
			varCopy.C3j = this.C3j; //* 等摩尔甲烷当量 */
			varCopy.C4j = this.C4j; //* 等摩尔甲烷当量 */
			varCopy.C5j = this.C5j; //* 等摩尔甲烷当量 */
			varCopy.C6j = this.C6j; //* 等摩尔甲烷当量 */
			varCopy.C3C4 = this.C3C4; //* C3不含H2O+CO2+O2 */

			return varCopy;
		}
	}

	/**
	 * Holds metering set-up, unit selectors, measured values and flow results. It is not used by
	 * any method in this class.
	 */
	public static final class FlowParStruct
	{

		/* 计算方式 */
		public int dFlowCalbz;                        //* 流量计算标准 */
		public int dZcalbz;                           //* Z值计算标准 */
		public int dCbtj;                             //* 0 SO2SO，1 GB99-93，2 GB93 */
		public double dPb_M;                             //* dPb_M 标况压力 */
		public double dTb_M;                             //* dTb_M 标况温度 */
		public double dPb_E;                             //* dPb_E 标况压力 */
		public double dTb_E;                             //* dTb_E 标况温度 */
		public double dPatm;                             //* dPatm 大气压 101.325 */
		public int dPatmUnit;                         //* dPatm 单位 (101325 1.01325 1.033227885 1.0335) */

		/* 成分参数 */
		public double[] dNG_Compents;    //* 成分浓度数组 */

		/* 计算参数 */
		public int dMeterType;                        //* 设备类型 */
		public int dCoreType;                         //* 取压方式 */
		public int dPtmode;                           //* 取压方式 */
		public int dPipeType;                         //* 管道材料 */
		public double dPipeD;                            //* 管道内径 */
		public int dLenUnit;                          //* 单位 1 米(m)  100 厘米(cm) 1000 毫米(mm)*/
		public double dPipeDtemp;                        //* 20°比例下的管道直径 */
		public int dPileDtempUint;                    //* 单位 1000 微米 1000000 毫米 */
		public double dPipeMaterial;                     //* 管道材料 (0.012 0.0044 0.0023)*/
		public double dOrificeD;                         //* 孔板内径 */
		public int dOrificeUnit;                      //* 单位 1 米(m)  100 厘米(cm) */
		public double dOrificeDtemp;                     //* 20°比例下的孔板直径 */
		public int dOrificeDtempUnit;                 //* 单位 1 英寸(inch)  1 英分(inch/100) */
		public double dOrificeMaterial;                  //* 孔板材料 (30 17) */
		public int dOrificeSharpness;                 //* 孔板锐利度 */
		public double dOrificeRk;                        //* 环室迂流面积系数 */
		public int dOrificeRkLenUint;                 //* 单位 1 米(m)  100 厘米(cm) 1000 毫米(mm) */
		public double dPf;                               //* 工况压力 */
		public int dPfUnit;                           //* dPfUnit (6894.757) */
		public int dPfType;                           //* 1 MPa  2 KPa; 工况压力类型，是绝压还是表压 1 绝压 2 表压 */
		public double dTf;                               //* 工况温度 */
		public int dTfUnit;                           //* 1 摄氏度  0 开氏度 */
		public double dDp;                               //* 差压 */
		public int dDpUnit;                           //* Pa，Kpa，Mpa; */
		public int dVFlowUnit;                        //* 体积流量单位 1 2 3 4 5 6 7 */
		public int dMFlowUnit;                        //* 质量流量单位 */
		public int dEFlowUnit;                        //* 能量流量单位 */
		public double dCd;                               //* 流出系数 */
		public double dCdCalMethod;                      //* 流出系数计算 1 标准 GB/T 21446-2008 7.3.3*/
		public double dMeterFactor;                      //* 流量系统 */
		public double dPulseNum;                         //* 脉冲数 */
		public double dVFlowMax;                         //* 最大流量 */
		public double dVFlowMin;                         //* 最小流量 */
		public double dVFlowCon;                         //* condition报警流量 */
		public double dPfRangeMin;                       //* dPf测量的最小范围 */
		public double dPfRangeMax;                       //* dPf测量的最大范围 */
		public double dDpRangeMin;                       //* dDp测量的最小范围 */
		public double dDpRangeMax;                       //* dDp测量的最大范围 */
		public double dTfRangeMin;                       //* dTf测量的最小范围 */
		public double dTfRangeMax;                       //* dTf测量的最大范围 */
		public double dVGsc;                             //* Dp在Gsc下的速度 */
		public double dE;                                //* 计算中间值 */
		public double dFG;                               //* 计算中间值 */
		public double dFT;                               //* 计算中间值 */
		public double dDViscosity;                       //* 粘度 */
		public double dDExpCoefficient;                  //* 膨胀系数 */
		public double dRnPipe;                           //* 雷诺数 (管道) */
		public double dBk;                               //* 比热容比 */
		public double dRoughNessPipe;                    //* 管道粗糙度 */
		public double dCdCorrect;                        //* 粘度修正系数 */
		public double dCdNozell;                         //* 管道流出系数 */
		public double dVFlowb;                           //* 标况标况体积流量 */
		public double dVFlowf;                           //* 工况体积流量 */
		public double dMFlowb;                           //* 工况质量流量 */
		public double dEFlowb;                           //* 工况能量流量 */
		public double dVelocityFlow;                     //* 速度流量 */
		public double dPressLost;                        //* 压力损失 */
		public double dBeta;
		public double dKappa;
		public double dVCNG;


		/**
		 * Copies all 70 fields one to one. dNG_Compents is the only array, and the copy shares it
		 * with the original.
		 */
		@Override
		public FlowParStruct clone()
		{
			FlowParStruct varCopy = new FlowParStruct();

			varCopy.dFlowCalbz = this.dFlowCalbz;
			varCopy.dZcalbz = this.dZcalbz;
			varCopy.dCbtj = this.dCbtj;
			varCopy.dPb_M = this.dPb_M;
			varCopy.dTb_M = this.dTb_M;
			varCopy.dPb_E = this.dPb_E;
			varCopy.dTb_E = this.dTb_E;
			varCopy.dPatm = this.dPatm;
			varCopy.dPatmUnit = this.dPatmUnit;
			varCopy.dNG_Compents = this.dNG_Compents;
			varCopy.dMeterType = this.dMeterType;
			varCopy.dCoreType = this.dCoreType;
			varCopy.dPtmode = this.dPtmode;
			varCopy.dPipeType = this.dPipeType;
			varCopy.dPipeD = this.dPipeD;
			varCopy.dLenUnit = this.dLenUnit;
			varCopy.dPipeDtemp = this.dPipeDtemp;
			varCopy.dPileDtempUint = this.dPileDtempUint;
			varCopy.dPipeMaterial = this.dPipeMaterial;
			varCopy.dOrificeD = this.dOrificeD;
			varCopy.dOrificeUnit = this.dOrificeUnit;
			varCopy.dOrificeDtemp = this.dOrificeDtemp;
			varCopy.dOrificeDtempUnit = this.dOrificeDtempUnit;
			varCopy.dOrificeMaterial = this.dOrificeMaterial;
			varCopy.dOrificeSharpness = this.dOrificeSharpness;
			varCopy.dOrificeRk = this.dOrificeRk;
			varCopy.dOrificeRkLenUint = this.dOrificeRkLenUint;
			varCopy.dPf = this.dPf;
			varCopy.dPfUnit = this.dPfUnit;
			varCopy.dPfType = this.dPfType;
			varCopy.dTf = this.dTf;
			varCopy.dTfUnit = this.dTfUnit;
			varCopy.dDp = this.dDp;
			varCopy.dDpUnit = this.dDpUnit;
			varCopy.dVFlowUnit = this.dVFlowUnit;
			varCopy.dMFlowUnit = this.dMFlowUnit;
			varCopy.dEFlowUnit = this.dEFlowUnit;
			varCopy.dCd = this.dCd;
			varCopy.dCdCalMethod = this.dCdCalMethod;
			varCopy.dMeterFactor = this.dMeterFactor;
			varCopy.dPulseNum = this.dPulseNum;
			varCopy.dVFlowMax = this.dVFlowMax;
			varCopy.dVFlowMin = this.dVFlowMin;
			varCopy.dVFlowCon = this.dVFlowCon;
			varCopy.dPfRangeMin = this.dPfRangeMin;
			varCopy.dPfRangeMax = this.dPfRangeMax;
			varCopy.dDpRangeMin = this.dDpRangeMin;
			varCopy.dDpRangeMax = this.dDpRangeMax;
			varCopy.dTfRangeMin = this.dTfRangeMin;
			varCopy.dTfRangeMax = this.dTfRangeMax;
			varCopy.dVGsc = this.dVGsc;
			varCopy.dE = this.dE;
			varCopy.dFG = this.dFG;
			varCopy.dFT = this.dFT;
			varCopy.dDViscosity = this.dDViscosity;
			varCopy.dDExpCoefficient = this.dDExpCoefficient;
			varCopy.dRnPipe = this.dRnPipe;
			varCopy.dBk = this.dBk;
			varCopy.dRoughNessPipe = this.dRoughNessPipe;
			varCopy.dCdCorrect = this.dCdCorrect;
			varCopy.dCdNozell = this.dCdNozell;
			varCopy.dVFlowb = this.dVFlowb;
			varCopy.dVFlowf = this.dVFlowf;
			varCopy.dMFlowb = this.dMFlowb;
			varCopy.dEFlowb = this.dEFlowb;
			varCopy.dVelocityFlow = this.dVelocityFlow;
			varCopy.dPressLost = this.dPressLost;
			varCopy.dBeta = this.dBeta;
			varCopy.dKappa = this.dKappa;
			varCopy.dVCNG = this.dVCNG;

			return varCopy;
		}
	}


	/**
	 * Both engines are kept between calls and reused by SOS, Crit and Zcal. When either is null,
	 * those methods call NG_Cal_UnInit and then NG_Cal_Init, which rebuilds both.
	 */
	public Therm ptTherm;
	public Detail ptDetail;

	/**
	 * Prints the tool name and computes nothing.
	 */
	public static void main(String[] args)
	{
		System.out.println("ngtools");
	}

	/*************************************************************************
	函数: NG_Cal_Init
	说明: 初始化对象
	输入: 无
    输出: 无
	返回: 初始化状态码
	*************************************************************************/
	public final int NG_Cal_Init()
	{
		// Builds Detail first, then Therm. Success returns NG_Cal_INITIALIZED (9001), not NORMAL,
		// and that is the value Crit and Zcal compare against.
		if (null == (ptDetail = new Detail()))
		{
			return MEMORY_ALLOCATION_ERROR;
		}

		if (null == (ptTherm = new Therm()))
		{
			return MEMORY_ALLOCATION_ERROR;
		}

		return NG_Cal_INITIALIZED;
	}


	/*************************************************************************
	函数: NG_Cal_UnInit
	说明: 反初始化，在正常环境下不需要执行
	输入: 无
    输出: 无
	返回: 0 (无意义)
	*************************************************************************/
	public final int NG_Cal_UnInit()
	{
		// Dropping both references makes the next SOS, Crit or Zcal call build fresh engines,
		// because each checks for null before running.
		ptDetail = null;
		ptTherm = null;
		return 0;
	}


	/*************************************************************************
	函数: SOS
	说明: 根据状态参数计算气体音速
	输入: GasProps_t 数据结构指针
    输出: 无
	返回: 正常状态下返回音速值，异常时返回0
	*************************************************************************/
	public final double SOS(RefObject<GasPropsSTRUCT> ptAGA10)
	{

		/*检查输入*/
		if ((null == ptDetail) || (null == ptTherm))
		{
			// Both engines are rebuilt even when only one of them is null.
			NG_Cal_UnInit();
			NG_Cal_Init();
		}

		/* 设置标况 */
		switch (ptAGA10.argValue.dCbtj)
		{
			// Base pressure is always 101325 Pa; only the temperature differs. 0 gives 293.15 K
			// (20 °C), 1 gives 288.15 K (15 °C), and 2 gives 273.15 K (0 °C).
			case 0: //目前SO2SO没有干系
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 293.15;
				break;
			case 1:
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 288.15;
				break;
			case 2:
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 273.15;
				break;
			default:
				break;
		}
		// ptDetail goes in a RefObject so Run can hand back a Detail through argValue. Reading
		// argValue back afterwards keeps the field in step with what Run left there.
		RefObject<Detail> tempRef_ptDetail = new RefObject<Detail>(ptDetail);
		ptTherm.Run(ptAGA10, tempRef_ptDetail);
		ptDetail = tempRef_ptDetail.argValue;
		// The reset comes after Run, so once SOS finishes the struct holds 0.0 here, whatever an
		// earlier Crit call stored.
		ptAGA10.argValue.dCstar = 0.0; /* 没有计算临界焓温指数 */
		// Returns the speed of sound that Run wrote into the struct.
		return ptAGA10.argValue.dSOS;
	}


	/*************************************************************************
	函数: Crit
	说明: 计算临界流条件中的主要变量 Cstar
	输入: GasProps_t 数据结构指针，入口流速
    输出: 临界流状态下的温度、压力、配气款密度，以及其他状态参数
	返回: 正常状态下返回临界流系数 Cstar，异常时返回0
	*************************************************************************/
	public final double Crit(RefObject<GasPropsSTRUCT> ptAGA10, double dPlenumVelocity)
	{
		int n; //* 迭代子 */
		// This is the convergence limit on the change of dDelta between passes, in the units of
		// dSOS squared.
		double tolerance = 1.0; //* 容差 */
		double dDelta = 0.0; //* 中间变量 */
		double dDeltaOld = 0.0; //* 中间变量 */

		/*检查输入*/
		if ((null == ptDetail) || (null == ptTherm))
		{
			NG_Cal_UnInit();
			if (NG_Cal_INITIALIZED != NG_Cal_Init())
			{
				// The error goes into lStatus and 0 is returned, so a caller must read lStatus to
				// tell this apart from a computed value.
				ptAGA10.argValue.lStatus = MEMORY_ALLOCATION_ERROR;
				return 0;
			}
		}

		/* 设置标况 */
		switch (ptAGA10.argValue.dCbtj)
		{
			case 0: //目前SO2SO没有干系
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 293.15;
				break;
			case 1:
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 288.15;
				break;
			case 2:
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 273.15;
				break;
			default:
				break;
		}

		/* 计算H,dRhof,dPf */
		RefObject<Detail> tempRef_ptDetail = new RefObject<Detail>(ptDetail);
		ptTherm.Run(ptAGA10, tempRef_ptDetail);
		ptDetail = tempRef_ptDetail.argValue;
		/* 计算H4,并开始迭代 */
		dDelta = ( ptAGA10.argValue.dSOS * ptAGA10.argValue.dSOS - dPlenumVelocity * dPlenumVelocity ) / 2;//*动能
		// S and H are read once, from the first Run, and never change. Every pass therefore
		// targets the same entropy and the inlet H minus the latest dDelta.
		double S = ptAGA10.argValue.dS; //* 请注意，这里是因为need熵不变。这里的S与后面一直未发生变化 */
		double H = ptAGA10.argValue.dH; //* 初期H3 */
		double R = ptAGA10.argValue.dRhof; //* 初期R1 */
		// R, P and Z also hold the inlet state and scale Cstar after the loop. P and T restore the
		// inputs.
		double P = ptAGA10.argValue.dPf; //* 记录下原始P1 */
		double Z = ptAGA10.argValue.dZf; //* 记录下原始Z1 */
		double T = ptAGA10.argValue.dTf; //* 记录下原始T1 */

		// Each pass sets the state from the target enthalpy and entropy through HS_Mode, runs
		// Therm, and recomputes dDelta from the new speed of sound. The loop ends when two
		// successive values differ by less than 1.0, or after 99 passes, with no status written in
		// that case.
		for (n = 1; n < MAX_NUM_OF_ITERATIONS; n++)
		{
			RefObject<Detail> tempRef_ptDetail2 = new RefObject<Detail>(ptDetail);
			ptTherm.HS_Mode(ptAGA10, tempRef_ptDetail2, (H - dDelta), S, true);
			ptDetail = tempRef_ptDetail2.argValue;
			RefObject<Detail> tempRef_ptDetail3 = new RefObject<Detail>(ptDetail);
			ptTherm.Run(ptAGA10, tempRef_ptDetail3);
			ptDetail = tempRef_ptDetail3.argValue;
			dDeltaOld = dDelta;
			dDelta = (ptAGA10.argValue.dSOS * ptAGA10.argValue.dSOS - dPlenumVelocity * dPlenumVelocity) / 2;

			// For example, 79950 followed by 79949.4 differ by 0.6 and end the loop. The last
			// state computed is the one kept.
			if (Math.abs(dDeltaOld - dDelta) < tolerance)
			{
				break;
			}
		}

		// Takes the density times the speed of sound at the final iterated state and divides by
		// the square root of inlet density, inlet pressure and inlet Z multiplied together.
		ptAGA10.argValue.dCstar = ptAGA10.argValue.dRhof * ptAGA10.argValue.dSOS / Math.sqrt(R * P * Z); /* 计算临界流量系数 */
		// dPf and dTf are put back and Run is repeated, so the struct's other outputs are computed
		// again from the inlet conditions. dCstar was already set before this run.
		ptAGA10.argValue.dPf = P; //* 工况压力还原现值 */
		ptAGA10.argValue.dTf = T; //* 工况温度还原现值 */
		RefObject<Detail> tempRef_ptDetail4 = new RefObject<Detail>(ptDetail);
		ptTherm.Run(ptAGA10, tempRef_ptDetail4);
		ptDetail = tempRef_ptDetail4.argValue;

		/* 计算GB11062参数 */
		GB11062 ptGB11062 = new GB11062();
		ptGB11062.Run(ptAGA10);
		return ptAGA10.argValue.dCstar;
	}


	/*************************************************************************
	函数: Zcal
	说明: 根据状态参数计算压缩因子
	输入: GasProps数据结构指针，入口流速（未使用）
    输出: 计算压缩因子
	返回: 异常时返回0
	*************************************************************************/
	public final double Zcal(RefObject<GasPropsSTRUCT> ptAGA10, double dPlenumVelocity)
	{
		/*检查输入*/
		if ((null == ptDetail) || (null == ptTherm))
		{
			NG_Cal_UnInit();
			if (NG_Cal_INITIALIZED != NG_Cal_Init())
			{
				ptAGA10.argValue.lStatus = MEMORY_ALLOCATION_ERROR;
				return 0;
			}
		}

		/* 设置标况 */
		switch (ptAGA10.argValue.dCbtj)
		{
			case 0: //目前SO2SO没有干系
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 293.15;
				break;
			case 1:
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 288.15;
				break;
			case 2:
				ptAGA10.argValue.dPb = 101325.0;
				ptAGA10.argValue.dTb = 273.15;
				break;
			default:
				break;
		}

		/* 计算H,dRhof,dPf */
		RefObject<Detail> tempRef_ptDetail = new RefObject<Detail>(ptDetail);
		// Zcal runs Therm once with no iteration. It then applies GB11062 and returns the dZf that
		// Run wrote.
		ptTherm.Run(ptAGA10, tempRef_ptDetail);
		ptDetail = tempRef_ptDetail.argValue;

		/* 计算GB11062参数 */
		GB11062 ptGB11062 = new GB11062();
		ptGB11062.Run(ptAGA10);
		return ptAGA10.argValue.dZf;
	}


	/*************************************************************************
	函数: Cperf
	说明: 计算关键流量系数
	输入: GasData_t 数据结构指针
    输出: 无
	返回: 理想气体临界流系数
	*************************************************************************/
	private double Cperf(RefObject<GasPropsSTRUCT> ptAGA10)
	{
		// With k = dKappa this is sqrt(k * (2/(k+1))^((k+1)/(k-1))). For k = 1.3: 2/2.3 = 0.8696,
		// the exponent is 2.3/0.3 = 7.667, the power is 0.3425, times 1.3 gives 0.4452, and the
		// root is 0.667. A dKappa of exactly 1 makes the exponent infinite, and Math.pow(1,
		// Infinity) returns NaN.
		return Math.sqrt(ptAGA10.argValue.dKappa * Math.pow((2 / (ptAGA10.argValue.dKappa + 1)), ((ptAGA10.argValue.dKappa + 1) / (ptAGA10.argValue.dKappa - 1)))); /* 理想气体等熵指数 */
	}


	/*************************************************************************
	函数: CRi
	说明: 计算气体的临界流量系数(真实流量系数)
	输入: GasData_t 数据结构指针
    输出: 无
	返回: 真实气体临界流系数
	*************************************************************************/
	private double CRi(RefObject<GasPropsSTRUCT> ptAGA10)
	{
		// Divides the ideal value by the square root of the flowing Z, using dKappa and dZf as the
		// last Run left them. With 0.667 and dZf 0.9 the result is 0.667 / 0.9487 = 0.703.
		return Cperf(ptAGA10) / Math.sqrt(ptAGA10.argValue.dZf);
	}


}
