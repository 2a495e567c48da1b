/*
 * Exposes natural-gas calculations as HTTP GET handlers that all follow one pattern. A positional
 * string array `par` is parsed into a 110-slot double array; slot 11 instead holds 21
 * underscore-separated mole percentages, which become fractions. Selected slots pass through
 * UnitConvert into a GasPropsSTRUCT (and, for the meter handlers, a FlowParStruct), and reference
 * pressure and temperature are picked from the reference-condition code. The gas module's Crit or
 * Zcal then runs before any flow routine. Results are written back into higher slots of the same
 * array and returned as bracketed comma-separated text, except for the two table handlers and
 * SQGYjs.
 */
package com.ng.ngtools.Tools;

import com.ng.ngtools.common.Result;
import com.ng.ngtools.tangible.RefObject;

import java.text.DecimalFormat;

import javax.xml.bind.DatatypeConverter;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Holds no fields: every handler builds its own calculator, converter and parameter objects per
 * request, so requests share no state through this class. The gas module types are written fully
 * qualified because that module has a class with the same simple name NG_Cal as this controller.
 */
@RestController
public class NG_Cal {
    /**
    * @Description: 请求测试接口
    */
    @ResponseBody
    @GetMapping("testCal")
    public Result<String> testCal(@RequestParam(name = "par") String par){
        // Wraps the query value unchanged in Result.ok, so a request with par=abc yields a result
        // carrying "abc".
        return Result.ok(par);
    }

    /**
     * @Description: KB式接口
     */
    @ResponseBody
    @GetMapping("KBFlowcal")
    public Result<String> KBFlowcal(@RequestParam(name = "par") String[] par) {
        // ngCom receives the 21 composition fractions. tempPar is sized 110 so that inputs and
        // every result slot up to 106 fit in one array. Slots the request does not supply stay
        // 0.0, and a request with more than 110 values throws ArrayIndexOutOfBoundsException.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            // Slot 11 holds the composition string, so it skips numeric parsing and tempPar[11]
            // stays 0.0. Example: "90_5_..." with 21 parts gives ngCom[0]=0.90 and ngCom[1]=0.05.
            // The -1 split limit keeps empty parts, which then fail in parseDouble, and fewer than
            // 21 parts throws ArrayIndexOutOfBoundsException.
            if (i != 11) {
                // A non-numeric entry throws NumberFormatException, which leaves the handler
                // uncaught.
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j = 0; j < 21; j++){ ngCom[j] = Double.parseDouble(par[11].split("[_]",-1)[j])/100.00;}
            }
        }
        // FlowCal runs the meter-specific flow routine. FlowParStruct carries meter, pipe and
        // orifice settings in and flow results out, and GasPropsSTRUCT carries composition and
        // state in and gas properties out.
        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.FlowParStruct flPar = new com.ng.ngtools.modules.NG_Cal.FlowParStruct();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        // ngCom is one array referenced both here and by flPar.dNG_Compents below, so both
        // structures see the same composition.
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        // The int casts truncate toward zero, so a code sent as 2.9 is stored as 2.
        flPar.dMeterType = (int) tempPar[0];
        flPar.dCoreType = (int) tempPar[1];
        flPar.dFlowCalbz = (int) tempPar[2];
        flPar.dZcalbz = (int) tempPar[3];
        flPar.dCbtj = (int) tempPar[4];
        flPar.dPb_M = tempPar[5];
        flPar.dTb_M = tempPar[6];
        flPar.dPb_E = tempPar[7];
        flPar.dTb_E = tempPar[8];
        // The unit code from slot 10 is stored before the conversion on the next line, which reads
        // it to convert the atmospheric pressure in slot 9.
        flPar.dPatmUnit = (int) tempPar[10];
        flPar.dPatm = MyConvert.Converter("yl", tempPar[9], flPar.dPatmUnit, 0, 4);
        flPar.dNG_Compents = gasPar.adMixture;
        flPar.dPtmode = (int) tempPar[12];
        flPar.dPipeType = (int) tempPar[13];
        flPar.dPipeD = tempPar[14];
        flPar.dLenUnit = (int) tempPar[15];
        flPar.dPipeDtemp = tempPar[16];
        flPar.dPileDtempUint = (int) tempPar[17];
        flPar.dPipeMaterial = tempPar[18];
        flPar.dOrificeD = tempPar[19];
        flPar.dOrificeUnit = (int) tempPar[20];
        flPar.dOrificeDtemp = tempPar[21];
        flPar.dOrificeDtempUnit = (int) tempPar[22];
        flPar.dOrificeMaterial = tempPar[23];
        flPar.dOrificeSharpness = (int) tempPar[24];
        flPar.dOrificeRk = tempPar[25];
        flPar.dOrificeRkLenUint = (int) tempPar[26];
        flPar.dPfUnit = (int) tempPar[28];
        // Flow pressure is value slot 27 with unit slot 28. Temperature on the following lines is
        // value slot 30 with unit slot 31, converted with the "wd" kind and a different fourth
        // argument from the pressures.
        flPar.dPf = MyConvert.Converter("yl", tempPar[27], flPar.dPfUnit, 0, 4);
        flPar.dPfType = (int) tempPar[29];
        flPar.dTfUnit = (int) tempPar[31];
        flPar.dTf = MyConvert.Converter("wd", tempPar[30], flPar.dTfUnit, 1, 4);
        flPar.dDpUnit = (int) tempPar[33];
        // Differential pressure is value slot 32 with unit slot 33, converted like the other
        // pressures.
        flPar.dDp = MyConvert.Converter("yl", tempPar[32], flPar.dDpUnit, 0, 4);
        flPar.dVFlowUnit = (int) tempPar[34];
        flPar.dMFlowUnit = (int) tempPar[35];
        flPar.dEFlowUnit = (int) tempPar[36];

        // For pressure type 0 the converted atmospheric pressure is added to the entered flow
        // pressure; any other type keeps the entered value unchanged.
        if (flPar.dPfType == 0) {
            flPar.dPf += flPar.dPatm;
        }
        // These are copies of the final values, so the atmospheric addition above must happen
        // first or gasPar would carry the unadjusted pressure.
        gasPar.dCbtj = flPar.dCbtj;
        gasPar.dPf = flPar.dPf;
        gasPar.dTf = flPar.dTf;
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            // All three reference codes use 101325 Pa, one standard atmosphere, and differ only in
            // temperature: 20 °C, 15 °C and 0 °C in kelvin. Any other code matches no case and
            // leaves dPb and dTb as the struct was created.
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }
        // Crit must run before OFlowCal, because the flow routine receives the gasPar that Crit
        // left behind.
        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();
        //临界参数计算
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT>(gasPar);
        // The RefObject wrapper lets the callee replace the struct, and reading argValue
        // afterwards picks up whichever object the call left there. Every caller in this class
        // passes 0 as the second argument.
        ngCal.Crit(gasParRef, 0);
        gasPar = gasParRef.argValue;
        //执行流量计算
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef2 = new RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT>(gasPar);
        RefObject<com.ng.ngtools.modules.NG_Cal.FlowParStruct> flParRef = new RefObject<com.ng.ngtools.modules.NG_Cal.FlowParStruct>(flPar);
        // Both wrappers go into OFlowCal and both are read back, so from here on flPar and gasPar
        // refer to the objects as they stand after the flow calculation.
        NGFLOW.OFlowCal(gasParRef2, flParRef);
        flPar = flParRef.argValue;
        gasPar = gasParRef2.argValue;

        //流量结果
        tempPar[45] = flPar.dCd;// 46,	0,	0,	Cd，流出系数
        tempPar[46] = flPar.dE;// 47,	0,	0,	E流束系数
        tempPar[47] = flPar.dFG;// 48,	0,	0,	焓比
        tempPar[48] = flPar.dFT;// 49,	0,	0,	kg/m3 流体密度校正系数
        tempPar[49] = flPar.dDViscosity;// 50,	0,	0,	pa.s 流体动力粘度
        tempPar[50] = flPar.dDExpCoefficient;// 51,	0,	0,	管道线膨胀系数
        tempPar[51] = flPar.dRnPipe;// 52,	0,	0,	20°下管道直径 单位：m
        tempPar[52] = flPar.dBk;// 53,	0,	0,	20°下节流孔径 单位：m
        tempPar[53] = flPar.dRoughNessPipe;// 54,	0,	0,	管道粗糙度
        tempPar[54] = flPar.dCdCorrect;// 55,	0,	0,	雷诺数修正
        // Slot 55 is always written as 0.0 here and is never read from flPar.
        tempPar[55] = 0.0;//dRep临界雷诺数
        tempPar[56] = flPar.dVFlowb;// 57,	0,	0,	m3/day 标况下体积流量
        tempPar[57] = flPar.dVFlowf;// 58,	0,	0,	m3/h  工况下体积流量
        tempPar[58] = flPar.dMFlowb;// 59,	0,	0,	kg/day 标况下质量流量
        tempPar[59] = flPar.dEFlowb;// 60,	0,	0,	kWh 标况下能量流量
        tempPar[60] = flPar.dVelocityFlow;//61,	0,	0,	m/s 流速
        tempPar[61] = flPar.dPressLost;// 62,	0,	0,	pa 压力损失
        tempPar[62] = flPar.dBeta;// 63,	0,	0,	β

        //组成结果
        tempPar[63] = gasPar.dMrx;// 64,	0,	0,	Mrx混合气体摩尔质量
        tempPar[64] = gasPar.dZb;// 65,	0,	0,	Z基准状态下Z
        tempPar[65] = gasPar.dZf;// 66,	0,	0,	Z流动状态下Z
        tempPar[66] = gasPar.dFpv;// 67,	0,	0,	Fpv超压值系数
        tempPar[67] = gasPar.dDb;// 68,	0,	0,	kg/m3 基准状态下理想密度
        tempPar[68] = gasPar.dDf;// 69,	0,	0,	kg/m3 实际密度
        tempPar[69] = gasPar.dRhob;// 70,	0,	0,基准状态下实际密度
        tempPar[70] = gasPar.dRhof;// 71,	0,	0,流动状态下实际密度
        tempPar[71] = gasPar.dRD_Ideal;// 72,	0,	0,	T流量基准下理想相对密度
        tempPar[72] = gasPar.dRD_Real;// 73,	0,	0,	T流量基准下实际相对密度
        tempPar[73] = gasPar.dHo;// 74,	0,	0,J/mol 标准摩尔焓
        tempPar[74] = gasPar.dH;// 75,	0,	0,J/mol 摩尔焓
        tempPar[75] = gasPar.dS;// 76,	0,	0,	J/(mol·K) 摩尔熵
        tempPar[76] = gasPar.dCpi;// 77,	0,	0,J/(mol·K) 摩尔定压热容
        tempPar[77] = gasPar.dCp;// 78,	0,	0,	J/(mol·K) 流动状态下混合气体质量定压热容
        tempPar[78] = gasPar.dCv;// 79,	0,	0,	J/(mol·K) 流动状态下混合气体质量定容热容
        tempPar[79] = gasPar.dk;// 80,	0,	0,
        tempPar[80] = gasPar.dKappa;// 81,	0,	0,	绝热指数
        tempPar[81] = gasPar.dSOS;// 82,	0,	0,	SOS音速
        tempPar[82] = gasPar.dCstar;// 83,	0,	0,C*
        tempPar[83] = gasPar.dHhvMol;// 84,	0,	0,	kcal/mol 摩尔高发热量
        tempPar[84] = gasPar.dLhvMol;// 85,	0,	0,	kcal/mol 摩尔低发热量
        tempPar[85] = gasPar.dHhvv;// 86,	0,	0,	MJ/m3 体积高发热量（标准状态）
        tempPar[86] = gasPar.dLhvv;// 87,	0,	0,	MJ/m3 体积低发热量（标准状态）
        tempPar[87] = gasPar.dHhvm;// 88,	0,	0,	MJ/kg 质量高发热量（标准状态）
        tempPar[88] = gasPar.dLhvm;// 89,	0,	0,	MJ/kg 质量低发热量（标准状态）

        tempPar[89] = gasPar.dZb11062;// 90,	0,	0,	Z基准状态下Z
        tempPar[90] = gasPar.dRhob11062;// 91,	0,	0,	基准状态下实际密度
        tempPar[91] = gasPar.dRhof11062;// 92,	0,	0,	流动状态下实际密度
        tempPar[92] = gasPar.dRD_Ideal11062;// 93,	0,	0,	T流量基准下理想相对密度
        tempPar[93] = gasPar.dRD_Real11062;// 94,	0,	0,	T流量基准下实际相对密度

        tempPar[94] = gasPar.dWobbeIndex;// 95,	0,	0,	MJ/m3 韦伯指数
        tempPar[95] = gasPar.Pc;// 96,	0,	0,	MPa 临界压力
        tempPar[96] = gasPar.TC;// 97,	0,	0,	kelvin 临界温度
        tempPar[97] = gasPar.Bzsx;// 98,	0,	0,Bz上限
        tempPar[98] = gasPar.Bzxx;// 99,	0,	0,Bz下限

        tempPar[99] = gasPar.TotalC;// 100,	0,	0,总碳(Σ(Cimi)）
        tempPar[100] = gasPar.C2;// 101,	0,	0,2价C
        tempPar[101] = gasPar.C2j;// 102,	0,	0,2价C(约化)
        tempPar[102] = gasPar.C3j;// 103,	0,	0,3价C(约化)
        tempPar[103] = gasPar.C4j;// 104,	0,	0,4价C(约化)
        tempPar[104] = gasPar.C5j;// 105,	0,	0,5价C(约化)
        tempPar[105] = gasPar.C6j;// 106,	0,	0,6价C(约化)
        tempPar[106] = gasPar.C3C4;// 107,	0,	0,C3~C5（含）碳氢总数量(约化)

        //返回数据结构转换
        StringBuilder Json = new StringBuilder();
        // Each of the 110 values is appended through Double's string form followed by a comma, for
        // example 0.0 becomes "0.0,". The array is never empty, so the last character is always a
        // comma, and the replace call strips it, giving "[v0,v1,...,v109]".
        Json.append("[");
        for (int i = 0; i < tempPar.length; i++) {
            Json.append(tempPar[i] + ",");
        }
        Json = Json.replace(Json.length() - 1, Json.length(), "");
        Json.append("]");
        // The list is returned as a single string inside Result rather than as a structured array.
        return Result.ok(Json.toString());
    }

    /**
     * @Description: SD式计算
     */
    @ResponseBody
    @GetMapping("SDFlowcal")
    public Result<String> SDFlowcal (@RequestParam(name = "par") String[] par){
        // Parsing matches KBFlowcal: slot 11 is the composition string and every other slot is a
        // number.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j = 0; j < 21; j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]", -1)[j]) / 100.0;
            }
        }
        //初始化流量计算结构
        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.FlowParStruct flPar = new com.ng.ngtools.modules.NG_Cal.FlowParStruct();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        flPar.dMeterType = (int) tempPar[0];
        flPar.dCoreType = (int) tempPar[1];
        flPar.dFlowCalbz = (int) tempPar[2];
        flPar.dZcalbz = (int) tempPar[3];
        flPar.dCbtj = (int) tempPar[4];
        flPar.dPb_M = tempPar[5];
        flPar.dTb_M = tempPar[6];
        flPar.dPb_E = tempPar[7];
        flPar.dTb_E = tempPar[8];
        flPar.dPatmUnit = (int) tempPar[10];
        flPar.dPatm = MyConvert.Converter("yl", tempPar[9], flPar.dPatmUnit, 0, 4);
        flPar.dNG_Compents = gasPar.adMixture;
        flPar.dPtmode = (int) tempPar[12];
        flPar.dPipeType = (int) tempPar[13];
        flPar.dPipeD = tempPar[14];
        flPar.dLenUnit = (int) tempPar[15];
        flPar.dPipeDtemp = tempPar[16];
        flPar.dPileDtempUint = (int) tempPar[17];
        // Unlike KBFlowcal, the pipe and orifice material codes in slots 18 and 23 are truncated
        // to int before being stored.
        flPar.dPipeMaterial = (int)tempPar[18];
        flPar.dOrificeD = tempPar[19];
        flPar.dOrificeUnit = (int) tempPar[20];
        flPar.dOrificeDtemp = tempPar[21];
        flPar.dOrificeDtempUnit = (int) tempPar[22];
        flPar.dOrificeMaterial = (int)tempPar[23];
        flPar.dOrificeSharpness = (int) tempPar[24];
        flPar.dOrificeRk = tempPar[25];
        flPar.dOrificeRkLenUint = (int) tempPar[26];
        flPar.dPfUnit = (int) tempPar[28];
        flPar.dPf = MyConvert.Converter("yl", tempPar[27], flPar.dPfUnit, 0, 4);
        flPar.dPfType = (int) tempPar[29];
        flPar.dTfUnit = (int) tempPar[31];
        flPar.dTf = MyConvert.Converter("wd", tempPar[30], flPar.dTfUnit, 1, 4);

        // The meter factor comes from slot 37, truncated to int. The pulse count comes from slot
        // 32, the slot KBFlowcal reads as differential pressure; this handler sets no differential
        // pressure at all.
        flPar.dMeterFactor = (int)tempPar[37];
        flPar.dPulseNum = tempPar[32];

        flPar.dVFlowUnit = (int) tempPar[34];
        flPar.dMFlowUnit = (int) tempPar[35];
        flPar.dEFlowUnit = (int) tempPar[36];
        // Atmospheric pressure is added for pressure type 0 in the same way as in KBFlowcal.
        if (flPar.dPfType == 0) {
            flPar.dPf = flPar.dPf + flPar.dPatm;
        }
        //将参比条件与气体条件赋值
        gasPar.dCbtj = flPar.dCbtj;
        gasPar.dPf = flPar.dPf;
        gasPar.dTf = flPar.dTf;
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }
        //临界参数计算
        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT>(gasPar);
        // As in KBFlowcal, Crit fills in the gas properties before the flow routine reads them.
        ngCal.Crit(gasParRef, 0);
        gasPar = gasParRef.argValue;
        //执行流量计算
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef2 = new RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT>(gasPar);
        RefObject<com.ng.ngtools.modules.NG_Cal.FlowParStruct> flParRef = new RefObject<com.ng.ngtools.modules.NG_Cal.FlowParStruct>(flPar);
        // SdFlowCal takes the place of OFlowCal. Only flow results in slots 56–59 and Z in slots
        // 64–65 are copied back, so every other result slot keeps its input value or 0.0.
        NGFLOW.SdFlowCal(gasParRef2, flParRef);
        flPar = flParRef.argValue;
        gasPar = gasParRef2.argValue;
        //流量结果
        tempPar[56] = flPar.dVFlowb;// 57,	0,	0,	m3/day 标况下体积流量
        tempPar[57] = flPar.dVFlowf;// 58,	0,	0,	m3/h  工况下体积流量
        tempPar[58] = flPar.dMFlowb;// 59,	0,	0,	kg/day 标况下质量流量
        tempPar[59] = flPar.dEFlowb;// 60,	0,	0,	kWh 标况下能量流量
        //组成结果
        tempPar[64] = gasPar.dZb;// 65,	0,	0,	Z基准状态下Z
        tempPar[65] = gasPar.dZf;// 66,	0,	0,	Z流动状态下Z

        //返回数据结构转换
        StringBuilder Json = new StringBuilder();
        Json.append("[");
        for (int i = 0; i < tempPar.length; i++) {
            Json.append(tempPar[i] + ",");
        }
        Json = Json.replace(Json.length() - 1, Json.length(), "");
        Json.append("]");
        return Result.ok(Json.toString());
    }

    /**
     * @Description: 喷嘴式计算
     */
    @ResponseBody
    @GetMapping("PZFlowcal")
    public Result<String> PZFlowcal (@RequestParam(name = "par") String[] par){
        // Parsing matches the other meter handlers, with slot 11 as the composition string.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j = 0; j < 21; j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]", -1)[j]) / 100.0;
            }
        }

        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.FlowParStruct flPar = new com.ng.ngtools.modules.NG_Cal.FlowParStruct();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        flPar.dMeterType = (int) tempPar[0];
        flPar.dCoreType = (int) tempPar[1];
        flPar.dFlowCalbz = (int) tempPar[2];
        flPar.dZcalbz = (int) tempPar[3];
        flPar.dCbtj = (int) tempPar[4];
        flPar.dPb_M = tempPar[5];
        flPar.dTb_M = tempPar[6];
        flPar.dPb_E = tempPar[7];
        flPar.dTb_E = tempPar[8];
        flPar.dPatmUnit = (int) tempPar[10];
        flPar.dPatm = MyConvert.Converter("yl", tempPar[9], flPar.dPatmUnit, 0, 4);
        flPar.dNG_Compents = gasPar.adMixture;
        flPar.dPtmode = (int) tempPar[12];
        flPar.dPipeType = (int) tempPar[13];
        // Pipe and orifice diameters are divided by 1000 before storage, so 100 becomes 0.1.
        // KBFlowcal and SDFlowcal pass these values on unchanged.
        flPar.dPipeD = tempPar[14]/1000.0;
        flPar.dLenUnit = (int) tempPar[15];
        flPar.dPipeDtemp = tempPar[16];
        flPar.dPileDtempUint = (int) tempPar[17];
        flPar.dPipeMaterial =(int) tempPar[18];
        flPar.dOrificeD = tempPar[19]/1000.0;
        flPar.dOrificeUnit = (int) tempPar[20];
        flPar.dOrificeDtemp = tempPar[21];
        flPar.dOrificeDtempUnit = (int) tempPar[22];
        flPar.dOrificeMaterial = (int)tempPar[23];
        flPar.dOrificeSharpness = (int) tempPar[24];
        flPar.dOrificeRk = tempPar[25];
        flPar.dOrificeRkLenUint = (int) tempPar[26];
        flPar.dPfUnit = (int) tempPar[28];
        flPar.dPf = MyConvert.Converter("yl", tempPar[27], flPar.dPfUnit, 0, 4);
        flPar.dPfType = (int) tempPar[29];
        flPar.dTfUnit = (int) tempPar[31];
        flPar.dTf = MyConvert.Converter("wd", tempPar[30], flPar.dTfUnit, 1, 4);
        flPar.dDpUnit = (int) tempPar[33];
        flPar.dDp = MyConvert.Converter("yl", tempPar[32], flPar.dDpUnit, 0, 4);
        flPar.dVFlowUnit = (int) tempPar[34];
        flPar.dMFlowUnit = (int) tempPar[35];
        flPar.dEFlowUnit = (int) tempPar[36];
        // Slot 37 supplies a discharge coefficient as input here; it must be set before
        // NozellFLowCal runs.
        flPar.dCd = tempPar[37];
        if (flPar.dPfType == 0) {
            flPar.dPf = flPar.dPf + flPar.dPatm;
        }
        gasPar.dCbtj = flPar.dCbtj;
        gasPar.dPf = flPar.dPf;
        gasPar.dTf = flPar.dTf;
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }

        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();
        //临界参数计算
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
        // Crit runs first so that NozellFLowCal receives its gas properties.
        ngCal.Crit(gasParRef, 0);
        gasPar = gasParRef.argValue;

        //执行流量计算
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef2 = new RefObject<>(gasPar);
        RefObject<com.ng.ngtools.modules.NG_Cal.FlowParStruct> flParRef = new RefObject<>(flPar);
        // NozellFLowCal takes the place of OFlowCal, and both wrappers are read back afterwards.
        NGFLOW.NozellFLowCal(gasParRef2, flParRef);
        flPar = flParRef.argValue;
        gasPar = gasParRef2.argValue;


        //流量结果
        tempPar[56] = flPar.dVFlowb;// 57,	0,	0,	m3/day 标况下体积流量
        tempPar[57] = flPar.dVFlowf;// 58,	0,	0,	m3/h  工况下体积流量
        tempPar[58] = flPar.dMFlowb;// 59,	0,	0,	kg/day 标况下质量流量
        tempPar[59] = flPar.dEFlowb;// 60,	0,	0,	kWh 标况下能量流量
        //组成结果
        tempPar[64] = gasPar.dZb;// 65,	0,	0,	Z基准状态下Z
        tempPar[65] = gasPar.dZf;// 66,	0,	0,	Z流动状态下Z
        // Besides the flow results and Z, this handler also returns dKappa in slot 80 and dCstar
        // in slot 82, the same slots KBFlowcal uses for them.
        tempPar[80] = gasPar.dKappa;  //K
        tempPar[82] = gasPar.dCstar;  //Cstar
        //返回数据结构转换
        StringBuilder Json = new StringBuilder();
        Json.append("[");
        for (int i = 0; i < tempPar.length; i++) {
            Json.append(tempPar[i] + ",");
        }
        Json = Json.replace(Json.length() - 1, Json.length(), "");
        Json.append("]");
       return Result.ok(Json.toString());
    }

    /**
     * @Description: 参比压力、参比温度、临界压力等成分参数计算
     */
    @ResponseBody
    @GetMapping("ParCal")
    private Result<String> ParCal (String[] par){
        // Runs only the property calculation. No FlowParStruct is built, and unit codes and
        // atmospheric pressure are held in locals rather than struct fields.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j=0;j<21;j++)
                    ngCom[j]=Double.parseDouble(par[11].split("[_]",-1)[j])/100.0;
            }
        }

        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal NGCal = new com.ng.ngtools.modules.NG_Cal();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        // Only the reference code (slot 4), flow pressure (27–29), temperature (30–31) and
        // atmospheric pressure (9–10) are read; all other numeric inputs are just echoed back in
        // the response.
        gasPar.dCbtj = (int) tempPar[4];
        int dPfUnit = (int) tempPar[28];
        gasPar.dPf = MyConvert.Converter("yl", tempPar[27], dPfUnit, 0, 4);
        int dPfType = (int)tempPar[29];
        int dTfUnit = (int)tempPar[31];
        gasPar.dTf = MyConvert.Converter("wd", tempPar[30], dTfUnit, 1, 4);
        int dPatmUnit = (int)tempPar[10];
        double dPatm = MyConvert.Converter("yl", tempPar[9], dPatmUnit, 0, 4);
        // For pressure type 0 the atmospheric pressure is added to the converted flow pressure
        // before Crit sees it.
        if (dPfType == 0) {
            gasPar.dPf =gasPar.dPf + dPatm;
        }
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }

        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
        // Crit fills gasPar, and its fields are then copied into slots 63–106 using KBFlowcal's
        // layout.
        NGCal.Crit(gasParRef, 0);
        gasPar = gasParRef.argValue;
        tempPar[63] = gasPar.dMrx;// 64,	0,	0,	Mrx混合气体摩尔质量
        tempPar[64] = gasPar.dZb;// 65,	0,	0,	Z基准状态下Z
        tempPar[65] = gasPar.dZf;// 66,	0,	0,	Z流动状态下Z
        tempPar[66] = gasPar.dFpv;// 67,	0,	0,	Fpv超压值系数
        tempPar[67] = gasPar.dDb;// 68,	0,	0,	kg/m3 基准状态下理想密度
        tempPar[68] = gasPar.dDf;// 69,	0,	0,	kg/m3 实际密度
        tempPar[69] = gasPar.dRhob;// 70,	0,	0,基准状态下实际密度
        tempPar[70] = gasPar.dRhof;// 71,	0,	0,流动状态下实际密度
        tempPar[71] = gasPar.dRD_Ideal;// 72,	0,	0,	T流量基准下理想相对密度
        tempPar[72] = gasPar.dRD_Real;// 73,	0,	0,	T流量基准下实际相对密度
        tempPar[73] = gasPar.dHo;// 74,	0,	0,J/mol 标准摩尔焓
        tempPar[74] = gasPar.dH;// 75,	0,	0,J/mol 摩尔焓
        tempPar[75] = gasPar.dS;// 76,	0,	0,	J/(mol·K) 摩尔熵
        tempPar[76] = gasPar.dCpi;// 77,	0,	0,J/(mol·K) 摩尔定压热容
        tempPar[77] = gasPar.dCp;// 78,	0,	0,	J/(mol·K) 流动状态下混合气体质量定压热容
        tempPar[78] = gasPar.dCv;// 79,	0,	0,	J/(mol·K) 流动状态下混合气体质量定容热容
        tempPar[79] = gasPar.dk;// 80,	0,	0,
        tempPar[80] = gasPar.dKappa;// 81,	0,	0,	绝热指数
        tempPar[81] = gasPar.dSOS;// 82,	0,	0,	SOS音速
        tempPar[82] = gasPar.dCstar;// 83,	0,	0,C*
        tempPar[83] = gasPar.dHhvMol;// 84,	0,	0,	kcal/mol 摩尔高发热量
        tempPar[84] = gasPar.dLhvMol;// 85,	0,	0,	kcal/mol 摩尔低发热量
        tempPar[85] = gasPar.dHhvv;// 86,	0,	0,	MJ/m3 体积高发热量（标准状态）
        tempPar[86] = gasPar.dLhvv;// 87,	0,	0,	MJ/m3 体积低发热量（标准状态）
        tempPar[87] = gasPar.dHhvm;// 88,	0,	0,	MJ/kg 质量高发热量（标准状态）
        tempPar[88] = gasPar.dLhvm;// 89,	0,	0,	MJ/kg 质量低发热量（标准状态）

        tempPar[89] = gasPar.dZb11062;// 90,	0,	0,	Z基准状态下Z
        tempPar[90] = gasPar.dRhob11062;// 91,	0,	0,	基准状态下实际密度
        tempPar[91] = gasPar.dRhof11062;// 92,	0,	0,	流动状态下实际密度
        tempPar[92] = gasPar.dRD_Ideal11062;// 93,	0,	0,	T流量基准下理想相对密度
        tempPar[93] = gasPar.dRD_Real11062;// 94,	0,	0,	T流量基准下实际相对密度

        tempPar[94] = gasPar.dWobbeIndex;// 95,	0,	0,	MJ/m3 韦伯指数
        tempPar[95] = gasPar.Pc;// 96,	0,	0,	MPa 临界压力
        tempPar[96] = gasPar.TC;// 97,	0,	0,	kelvin 临界温度
        tempPar[97] = gasPar.Bzsx;// 98,	0,	0,Bz上限
        tempPar[98] = gasPar.Bzxx;// 99,	0,	0,Bz下限

        tempPar[99] = gasPar.TotalC;// 100,	0,	0,总碳(Σ(Cimi)）
        tempPar[100] = gasPar.C2;// 101,	0,	0,2价C
        tempPar[101] = gasPar.C2j;// 102,	0,	0,2价C(约化)
        tempPar[102] = gasPar.C3j;// 103,	0,	0,3价C(约化)
        tempPar[103] = gasPar.C4j;// 104,	0,	0,4价C(约化)
        tempPar[104] = gasPar.C5j;// 105,	0,	0,5价C(约化)
        tempPar[105] = gasPar.C6j;// 106,	0,	0,6价C(约化)
        tempPar[106] = gasPar.C3C4;// 107,	0,	0,C3~C5（含）碳氢总数量(约化)


        //返回数据结构转换
        StringBuilder Json = new StringBuilder();
        Json.append("[");
        for (int i=0;i<tempPar.length;i++){
            // String.valueOf gives the same text as the string concatenation used in the meter
            // handlers, so the output format is identical.
            Json.append(String.valueOf(tempPar[i])+",");
        }
        Json = Json.replace(Json.length()-1,Json.length(),"");
        Json.append("]");
        return Result.ok(Json.toString());
    }

    /**
     * @Description: 标准状态下体积与质量计算
     */
    @ResponseBody
    @GetMapping("GSCVCal")
    private Result<String> GSCVCal (String[] par){
        // Parsing, unit conversion and reference-condition setup match ParCal.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j=0;j<21;j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]",-1)[j])/100.0;
            }
        }

        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        gasPar.dCbtj = (int) tempPar[4];
        int dPfUnit = (int) tempPar[28];
        gasPar.dPf = MyConvert.Converter("yl", tempPar[27], dPfUnit, 0, 4);
        int dPfType = (int)tempPar[29];
        int dTfUnit = (int)tempPar[31];
        gasPar.dTf = MyConvert.Converter("wd", tempPar[30], dTfUnit, 1, 4);
        int dPatmUnit = (int)tempPar[10];
        double dPatm = MyConvert.Converter("yl", tempPar[9], dPatmUnit, 0, 4);
        if (dPfType == 0) {
            gasPar.dPf =gasPar.dPf + dPatm;
        }
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }

        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
        // Zcal is called here instead of Crit, and only dZb, dZf and dRhob from its result are
        // used.
        ngCal.Zcal(gasParRef, 0);
        gasPar = gasParRef.argValue;
        double dV = tempPar[37];
        // Converts the volume in slot 37 from flowing to reference conditions as
        // V·Pf·Tb·Zb/(Tf·Zf·Pb). Example: with Pf ten times Pb, Tf equal to Tb and Zb equal to Zf,
        // an input of 1 gives 10. A zero dTf, dZf or dPb yields Infinity or NaN under double
        // arithmetic rather than an exception.
        double dVCNG = dV * gasPar.dPf * gasPar.dTb * gasPar.dZb / (gasPar.dTf * gasPar.dZf * gasPar.dPb);
        // Slot 63 returns the reference volume, and slot 64 that volume multiplied by the
        // reference density.
        tempPar[63] = dVCNG;
        tempPar[64] = dVCNG * gasPar.dRhob;

        //返回数据结构转换
        StringBuilder Json = new StringBuilder();
        Json.append("[");
        for (int i=0;i<tempPar.length;i++){
            Json.append(String.valueOf(tempPar[i])+",");
        }
        Json =Json.replace(Json.length()-1,Json.length(),"");
        Json.append("]");
       return Result.ok(Json.toString());
    }

    /**
     * @Description: 不同温度、压力下标准状态体积换算表
     */
    @ResponseBody
    @GetMapping("GSCVTCal")
    private Result<Object> GSCVTCal (String[] par){
        // Builds a table of reference volumes over a grid of flowing temperatures (rows) and
        // pressures (columns), all for the single volume in slot 37.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j=0;j<21;j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]",-1)[j])/100.0;
            }
        }

        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        gasPar.dCbtj = (int) tempPar[4];
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }
        // Unit codes are kept as raw ints because each grid point is converted separately inside
        // the loop.
        int dPfUnit = (int) tempPar[28];
        int dTfUnit = (int)tempPar[31];
        int dPfType = (int)tempPar[29];
        int dPatmUnit = (int)tempPar[10];
        double dPatm = MyConvert.Converter("yl", tempPar[9], dPatmUnit, 0, 4);
        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();

        // Layout for this handler: start values in slots 27 and 30, volume in 37, pressure step in
        // 38, temperature step in 39, pressure end in 40, temperature end in 41.
        double dPstart = tempPar[27];
        double dTstart = tempPar[30];
        double dV = tempPar[37];
        double dPend = tempPar[40];
        double dTend = tempPar[41];
        double dPjg = tempPar[38];
        double dTjg = tempPar[39];

        // Point counts are the rounded span divided by the step, plus one. Example: start 1, end
        // 5, step 0.5 gives round(8)+1 = 9 columns. A zero step with a positive span rounds
        // Infinity to Long.MAX_VALUE, which Integer.parseInt rejects. An end far enough below the
        // start gives a negative count and a NegativeArraySizeException.
        int Ccount = Integer.parseInt(DatatypeConverter.parseString(String.valueOf(Math.round((dPend - dPstart) / dPjg)))) + 1;
        int Rcount = Integer.parseInt(DatatypeConverter.parseString(String.valueOf(Math.round((dTend - dTstart) / dTjg)))) + 1;
        double[] arrP = new double[Ccount];
        double[] arrT = new double[Rcount];
        // The extra row and column hold the labels: cell [0][0] is the corner tag, row 0 holds the
        // pressures and column 0 the temperatures.
        String[][] arrGSCV = new String[(Rcount + 1)][(Ccount + 1)];
        arrGSCV[0][0] = "T-V-P";
        for (int i = 0; i < Ccount; i++){
            arrP[i] = dPstart + i * dPjg;
            // Header labels carry the fixed text " MPa" and " ℃" whatever unit codes were sent.
            arrGSCV[0][i + 1] = String.valueOf(arrP[i]) + " MPa";
        }
        for (int i = 0; i < Rcount; i++){
            arrT[i] = dTstart + i * dTjg;
        }
        // 计算进度
        int totalNum = Ccount * Rcount;
        int jsnum = 0;
        int dbPerJd = 0;
        for (int i = 0; i < Rcount; i++) {
            arrGSCV[i+1][0] = arrT[i]+ " ℃";
            for (int j = 0; j < Ccount; j++) {
                // Each cell converts its own pressure and temperature and repeats the atmospheric
                // addition, so one cell's pressure never carries into the next.
                gasPar.dPf = MyConvert.Converter("yl", arrP[j], dPfUnit, 0, 4);
                gasPar.dTf = MyConvert.Converter("wd", arrT[i], dTfUnit, 1, 4);
                if (dPfType == 0) {
                    gasPar.dPf =  gasPar.dPf + dPatm;
                }

                // The same gasPar object is reused for every cell; only dPf and dTf are reset, and
                // anything else Zcal writes stays in place for the next cell.
                RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
                ngCal.Zcal(gasParRef, 0);
                gasPar = gasParRef.argValue;
                // "0.####" keeps at most four decimals and drops trailing zeros, so 12.345678
                // prints as 12.3457 and 1.50000 as 1.5.
                DecimalFormat df = new DecimalFormat("0.####");
                //标准状态体积换算
                double datas = dV * gasPar.dPf * gasPar.dTb * gasPar.dZb / (gasPar.dTf * gasPar.dZf * gasPar.dPb);
                // parseString returns its argument as is, so the cell holds the formatted text.
                arrGSCV[i+1][j+1] = DatatypeConverter.parseString(String.valueOf(df.format(datas)));
                jsnum++;
                dbPerJd = jsnum * 100 / totalNum;
            }
        }
        return Result.ok(arrGSCV);
    }

    /**
     * @Description: GSCV PT图Z计算
     */
    @ResponseBody
    @GetMapping("ZTCal")
    private Result<Object> ZTCal (String[] par){
        // Same grid approach as GSCVTCal, but each cell holds the flowing compressibility factor
        // dZf instead of a volume.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j=0;j<21;j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]",-1)[j])/100.0;
            }
        }

        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        gasPar.dCbtj = (int) tempPar[4];
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }
        int dPfUnit = (int) tempPar[28];
        int dTfUnit = (int)tempPar[31];
        int dPfType = (int)tempPar[29];
        int dPatmUnit = (int)tempPar[10];
        double dPatm = MyConvert.Converter("yl", tempPar[9], dPatmUnit, 0, 4);
        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();

        double dPstart = tempPar[27];
        double dTstart = tempPar[30];
        // The slots are shifted from GSCVTCal here: pressure step 37, temperature step 38,
        // pressure end 39, temperature end 40, and no volume input is read.
        double dPend = tempPar[39];
        double dTend = tempPar[40];
        double dPjg = tempPar[37];
        double dTjg = tempPar[38];

        int Ccount = Integer.parseInt(DatatypeConverter.parseString(String.valueOf(Math.round((dPend - dPstart) /dPjg)))) + 1;
        int Rcount = Integer.parseInt(DatatypeConverter.parseString(String.valueOf(Math.round((dTend - dTstart)/dTjg)))) + 1;

        double[] arrP = new double[Ccount];
        double[] arrT = new double[Rcount];
        String[][] arrZ = new String[(Rcount + 1)][(Ccount + 1)];
        arrZ[0][0] = "T_Z_P";
        for (int i = 0; i < Ccount; i++) {
            arrP[i] = dPstart + i * dPjg;
            arrZ[0][i + 1] = arrP[i] + " MPa";
        }
        for (int i = 0; i < Rcount; i++) {
            arrT[i] = dTstart + i * dTjg;
        }
        // 计算进度
        int totalNum = Ccount * Rcount;
        int jsnum = 0;
        // dbPerJd is a float, but jsnum * 100 / totalNum is integer division, so it still takes
        // whole-percent values.
        float dbPerJd = 0;
        for (int i = 0; i < Rcount; i++){
            arrZ[i+1][0] = DatatypeConverter.parseString(String.valueOf(arrT[i])) + " ℃";
            for (int j = 0; j < Ccount; j++){
                gasPar.dPf = MyConvert.Converter("yl", arrP[j], dPfUnit, 0, 4);
                gasPar.dTf = MyConvert.Converter("wd", arrT[i], dTfUnit, 1, 4);
                if (dPfType == 0){
                    gasPar.dPf = gasPar.dPf + dPatm;
                }
                RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
                ngCal.Zcal(gasParRef, 0);
                gasPar = gasParRef.argValue;
                DecimalFormat df = new DecimalFormat("0.####");
                // Zf for this cell is formatted to at most four decimals and stored as text in row
                // i+1, column j+1.
                arrZ[i+1][j+1] = DatatypeConverter.parseString(String.valueOf(df.format(gasPar.dZf)));
                jsnum++;
                dbPerJd = jsnum * 100 / totalNum;
            }
        }

        return Result.ok(arrZ);
    }

    /**
     * @Description: 两种状态下标准体积差值
     */
    @ResponseBody
    @GetMapping("ZXCCal")
    private Result<String> ZXCCal (String[] par){
        // Computes the change in reference volume for the same volume in slot 37 between two
        // flowing states: state 1 from slots 27 and 30, state 2 from slots 38 and 39.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j=0;j<21;j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]",-1)[j])/100.0;
            }
        }

        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        gasPar.dCbtj = (int) tempPar[4];
        int dPfUnit = (int) tempPar[28];
        int dPfType = (int)tempPar[29];
        int dTfUnit = (int)tempPar[31];
        int dPatmUnit = (int)tempPar[10];
        double dPatm = MyConvert.Converter("yl", tempPar[9], dPatmUnit, 0, 4);

        gasPar.dPf = MyConvert.Converter("yl", tempPar[27], dPfUnit, 0, 4);
        gasPar.dTf = MyConvert.Converter("wd", tempPar[30], dTfUnit, 1, 4);
        if (dPfType==0){
            gasPar.dPf = gasPar.dPf + dPatm;
        }

        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }

        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();
        //计算1
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
        // The first Zcal call gives Z values for state 1, and dVNG is that state's reference
        // volume, using the same formula as GSCVCal.
        ngCal.Zcal(gasParRef, 0);
        gasPar = gasParRef.argValue;
        double dV = tempPar[37];
        double dVNG = dV * gasPar.dPf * gasPar.dTb * gasPar.dZb / (gasPar.dTf * gasPar.dZf * gasPar.dPb);
        //计算2
        gasPar.dPf = MyConvert.Converter("yl", tempPar[38], dPfUnit, 0, 4);
        gasPar.dTf = MyConvert.Converter("wd", tempPar[39], dTfUnit, 1, 4);
        if (dPfType == 0){
            gasPar.dPf = gasPar.dPf + dPatm;
        }
        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            // The reference pressure and temperature are set again to the same values before the
            // second Zcal call, so state 2 starts from the chosen reference conditions whatever
            // the first call left in those fields.
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef2 = new RefObject<>(gasPar);
        ngCal.Zcal(gasParRef2, 0);
        gasPar = gasParRef2.argValue;
        double dVNGe = dV * gasPar.dPf * gasPar.dTb * gasPar.dZb / (gasPar.dTf * gasPar.dZf * gasPar.dPb);

        // A positive value means state 2 gives the larger reference volume. The mass difference in
        // slot 64 uses dRhob from the second Zcal call.
        tempPar[63] = dVNGe - dVNG;
        tempPar[64] = (dVNGe - dVNG) * gasPar.dRhob;

        //返回数据结构转换
        StringBuilder Json2 = new StringBuilder();
        Json2.append("[");
        for (int i = 0; i < tempPar.length; i++) {
            Json2.append(String.valueOf(tempPar[i]) + ",");
        }
        Json2 = Json2.replace(Json2.length() - 1, Json2.length(), "");
        Json2.append("]");
        return Result.ok(Json2.toString());
    }

    /**
     * @Description: LNG气液比
     */
    @ResponseBody
    @GetMapping("LNGQhjs")
    private Result<String> LNGQhjs (String[] par){
        // Converts a mass in slot 37 to a volume by dividing it by the reference density that Zcal
        // produces.
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j=0;j<21;j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]",-1)[j])/100.0;
            }
        }

        com.ng.ngtools.modules.FlowCal NGFLOW = new com.ng.ngtools.modules.FlowCal();
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        gasPar.dCbtj = (int) tempPar[4];
        int dPfUnit = (int) tempPar[28];
        int dPfType = (int)tempPar[29];
        int dTfUnit = (int)tempPar[31];
        int dPatmUnit = (int)tempPar[10];
        double dPatm = MyConvert.Converter("yl", tempPar[9], dPatmUnit, 0, 4);

        gasPar.dPf = MyConvert.Converter("yl", tempPar[27], dPfUnit, 0, 4);
        gasPar.dTf = MyConvert.Converter("wd", tempPar[30], dTfUnit, 1, 4);
        if (dPfType==0){
            gasPar.dPf = gasPar.dPf + dPatm;
        }

        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0: {
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            }
            case 1: {
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            }
            case 2: {
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
            }
        }
        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
        ngCal.Zcal(gasParRef, 0);
        gasPar = gasParRef.argValue;
        double dMLNG = tempPar[37];
        // With dRhob at zero the double division gives Infinity, or NaN for a zero mass, rather
        // than throwing.
        double dVLNG = dMLNG / (gasPar.dRhob);
        tempPar[63] = dVLNG;
        // The density used for the division is returned in slot 69 alongside the volume in slot
        // 63.
        tempPar[69] = gasPar.dRhob;
        //返回数据结构转换
        StringBuilder Json2 = new StringBuilder();
        Json2.append("[");
        for (int i = 0; i < tempPar.length; i++) {
            Json2.append(String.valueOf(tempPar[i]) + ",");
        }
        Json2 = Json2.replace(Json2.length() - 1, Json2.length(), "");
        Json2.append("]");
        return Result.ok(Json2.toString());
    }

    /**
     * Looks up a coefficient for the pipe outer diameter in half-open bands, so 300 falls in the
     * [300,400) band and returns 0.85, and 508 returns 0.87. Zero, negative values and values of
     * 1000 or more all fall through to 0.85. The non-short-circuit & gives the same result as &&
     * here, because both operands are plain comparisons.
     */
    private double XLXS(double pD){
        if (((pD>0) & (pD<300))){
            return 0.84;
        }else if(((pD>=300) & (pD<400))){
            return 0.85;
        }else if(((pD>=400) & (pD<500))){
            return 0.84;
        }else if(((pD>=500) & (pD<700))){
            return 0.87;
        }else if(((pD>=700) & (pD<800))){
            return 0.9;
        }else if(((pD>=800) & (pD<1000))){
            return 0.91;
        }else{
            return 0.85;
        }
    }
    /**
     * @Description: 输气管道流量、管径、管长、压力及管存量计算
     */
    @ResponseBody
    @GetMapping("SQGYjs")
    private Result<String> SQGYjs (String[] par){
        // Solves for one pipeline quantity (flow, inner diameter, length, start pressure, end
        // pressure or stored gas) from the others. The choice of unknown comes from par[37] and
        // the formula from par[38].
        double[] ngCom = new double[21];
        double[] tempPar = new double[110];
        for (int i = 0; i < par.length; i++) {
            if (i != 11) {
                tempPar[i] = Double.parseDouble(par[i]);
            } else {
                //格式转化
                for (int j=0;j<21;j++)
                    ngCom[j] = Double.parseDouble(par[11].split("[_]",-1)[j])/100.0;
            }
        }
        com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT gasPar = new com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT();
        gasPar.adMixture = ngCom;
        com.ng.ngtools.modules.UnitConvert MyConvert = new com.ng.ngtools.modules.UnitConvert();
        gasPar.dCbtj = (int) tempPar[4];
        int dPfUnit = (int) tempPar[28];
        int dPfType = (int)tempPar[29];
        int dTfUnit = (int)tempPar[31];
        int dPatmUnit = (int)tempPar[10];
        double dPatm = MyConvert.Converter("yl", tempPar[9], dPatmUnit, 0, 4);

        gasPar.dPf = MyConvert.Converter("yl", tempPar[27], dPfUnit, 0, 4);
        gasPar.dTf = MyConvert.Converter("wd", tempPar[30], dTfUnit, 1, 4);
        if (dPfType==0){
            gasPar.dPf = gasPar.dPf + dPatm;
        }

        //根据参比条件给出相应温度与压力值
        switch (gasPar.dCbtj) {
            case 0:
                gasPar.dPb = 101325;
                gasPar.dTb = 293.15;
                break;
            case 1:
                gasPar.dPb = 101325;
                gasPar.dTb = 288.15;
                break;
            case 2:
                gasPar.dPb = 101325;
                gasPar.dTb = 273.15;
                break;
        }
        com.ng.ngtools.modules.NG_Cal ngCal = new com.ng.ngtools.modules.NG_Cal();
        RefObject<com.ng.ngtools.modules.NG_Cal.GasPropsSTRUCT> gasParRef = new RefObject<>(gasPar);
        // Zcal supplies dZf, dRD_Real, dZb and dTb, which every formula below reads.
        ngCal.Zcal(gasParRef, 0);
        gasPar = gasParRef.argValue;

        // Pipeline inputs are read straight from par rather than from tempPar, so par needs at
        // least 46 entries or an ArrayIndexOutOfBoundsException is thrown.
        double pipleDw = DatatypeConverter.parseDouble(par[40]);
        double pipleBh = DatatypeConverter.parseDouble(par[41]);
        // The inner diameter is the outer diameter minus twice the wall thickness, divided by 10.
        // Example: 508 and 10 give 48.8.
        double pipleDn = (pipleDw - 2*pipleBh)/10;
        double pipleL = DatatypeConverter.parseDouble(par[42]);
        double startP = DatatypeConverter.parseDouble(par[43]);
        double endP = DatatypeConverter.parseDouble(par[44]);
        double flowSq = DatatypeConverter.parseDouble(par[45]);
        String JSGS = par[38];

        // The coefficient is chosen from the outer diameter, not the inner one.
        double exlxs = XLXS(pipleDw);
        // ZRDT is the product Z·relative density·T used by formulas 0, 2 and 3. ZRDT05 raises the
        // relative density to 0.961 instead and is used by formula 1.
        double ZRDT = gasPar.dZf*gasPar.dRD_Real*gasPar.dTf;
        double ZRDT05 = gasPar.dZf*Math.pow(gasPar.dRD_Real,0.961)*gasPar.dTf;
        double ZRDTL = ZRDT*pipleL;
        double ZRDTL05 = ZRDT05*pipleL;
        double PowZRDTL05 = Math.pow(ZRDTL,0.5);
        double PowZRDTL051 = Math.pow(ZRDTL05,0.51);
        double PowZRDT05 = Math.pow(ZRDT,0.5);
        double PowZRDT051 = Math.pow(ZRDT05,0.51);
        // Each formula raises the inner diameter to its own exponent: 8/3 for formula 0, 2.53 for
        // 1, 2.7 for 2 and 2.6 for 3.
        double powDn83 = Math.pow(pipleDn,8.0/3.0);
        double powDn253 = Math.pow(pipleDn,2.53);
        double powDn27 = Math.pow(pipleDn,2.7);
        double powDn26 = Math.pow(pipleDn,2.6);
        // When endP is greater than startP the base is negative, and Math.pow with a fractional
        // exponent returns NaN, which then flows into the flow, diameter and length results.
        double powPsPe05 = Math.pow((startP*startP)-(endP*endP),0.5);
        double powPsPe051 = Math.pow((startP*startP)-(endP*endP),0.51);
        double result = 0;

        // An unknown code in par[37] matches no case, and an unknown formula code in par[38]
        // matches no inner case; either way the result stays 0.
        String jsCs = par[37];
        switch (jsCs){
            case "0":  //流量
                switch (JSGS){
                    case "0":
                        // Flow takes the form coefficient·D^a·(Ps²−Pe²)^b/(Z·RD·T·L)^b, with the
                        // exponents listed above.
                        result = 5033*powDn83*powPsPe05/PowZRDTL05 ;
                        break;
                    case "1":
                        result = 11522*exlxs*powDn253*powPsPe051/PowZRDTL051 ;
                        break;
                    case "2":
                        result = 4464.2*powDn27*powPsPe05/PowZRDTL05 ;
                        break;
                    case "3":
                        result = 6775.6*exlxs*1*powDn26*powPsPe05/PowZRDTL05 ;
                        break;
                }
                break;
            case "1":  //管径
                switch (JSGS){
                    case "0":
                        // Inverts the flow formula for diameter: the exponents 0.375, 1/2.53,
                        // 1/2.7 and 1/2.6 undo the diameter powers, and the factor 10 undoes the
                        // division by 10 applied to the inner diameter.
                        result = 10*Math.pow(flowSq/(5033*powPsPe05/PowZRDTL05),0.375);
                        break;
                    case "1":
                        result = 10*Math.pow(flowSq/(11522*exlxs*powPsPe051/PowZRDTL051),0.3952569169960474739);
                        break;
                    case "2":
                        result = 10*Math.pow(flowSq/(4464.2*powPsPe05/PowZRDTL05),0.37037037037037037037);
                        break;
                    case "3":
                        result = 10*Math.pow(flowSq/(6775.6*exlxs*1*powPsPe05/PowZRDTL05),0.38461538461538461538);
                        break;
                }
                break;
            case "2":  //管长
                switch (JSGS){
                    case "0":
                        // Inverts the flow formula for length: the exponent 2 undoes the 0.5
                        // power, and 1/0.51 undoes the 0.51 power in formula 1.
                        result = Math.pow(5033*powDn83*powPsPe05/PowZRDT05/flowSq,2);
                        break;
                    case "1":
                        result = Math.pow(11522*exlxs*powDn253*powPsPe051/PowZRDT051/flowSq,1.9607843137254901960);
                        break;
                    case "2":
                        result = Math.pow(4464.2*powDn27*powPsPe05/PowZRDT05/flowSq,2);
                        break;
                    case "3":
                        result = Math.pow(6775.6*exlxs*1*powDn26*powPsPe05/PowZRDT05/flowSq,2);
                        break;
                }
                break;
            case "3":  //起点压力
                switch (JSGS){
                    case "0":
                        // Solves Ps² = (Q/term)² + Pe² for the start pressure. Formula 1 uses the
                        // exponent 1/0.51 instead of 2.
                        result = Math.sqrt(Math.pow(flowSq/(5033*powDn83/PowZRDTL05),2)+endP*endP);
                        break;
                    case "1":
                        result = Math.sqrt(Math.pow(flowSq/(11522*exlxs*powDn253/PowZRDTL051),1.9607843137254901960)+endP*endP);
                        break;
                    case "2":
                        result = Math.sqrt(Math.pow(flowSq/(4464.2*powDn27/PowZRDTL05),2)+endP*endP);
                        break;
                    case "3":
                        result = Math.sqrt(Math.pow(flowSq/(6775.6*exlxs*1*powDn26/PowZRDTL05),2)+endP*endP);
                        break;
                }
                // Subtracts 0.101325, one standard atmosphere in MPa, from the computed pressure;
                // the same subtraction follows the end-pressure case.
                result = result - 0.101325;
                break;
            case "4":  //终点压力
                switch (JSGS){
                    case "0":
                        // Solves Pe² = Ps² − (Q/term)². If the flow term exceeds Ps², the square
                        // root of a negative number gives NaN.
                        result = Math.sqrt((startP*startP)-Math.pow(flowSq/(5033*powDn83/PowZRDTL05),2));
                        break;
                    case "1":
                        result = Math.sqrt((startP*startP)-Math.pow(flowSq/(11522*exlxs*powDn253/PowZRDTL051),1.9607843137254901960));
                        break;
                    case "2":
                        result = Math.sqrt((startP*startP)-Math.pow(flowSq/(4464.2*powDn27/PowZRDTL05),2));
                        break;
                    case "3":
                        result = Math.sqrt((startP*startP)-Math.pow(flowSq/(6775.6*exlxs*1*powDn26/PowZRDTL05),2));
                        break;
                }
                result = result - 0.101325;
                break;
            case "5":  //管存量
                // Volume as π·D²·L·1000/40000, with π taken as 3.1415926.
                double pipleV = 3.1415926*pipleDn*pipleDn*pipleL*1000.0/40000.0;
                // Scales the pipe volume by the mean of start and end pressure, corrected by
                // Zb·Tb/(Zf·Tf) and divided by 0.101325.
                result = pipleV * ((startP + endP)/2.0) * gasPar.dZb * gasPar.dTb / gasPar.dZf / gasPar.dTf / 0.101325;
                break;
        }

        // Only this single number is returned, as a string, and no tempPar slots are echoed.
        return Result.ok(String.valueOf(result));
    }
}
