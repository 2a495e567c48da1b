/*
 * Converts a numeric value between units of one family, picked by a short code string, and rounds
 * the result to a given number of decimal places. For each family other than temperature,
 * Converter loads a table of factors, one per unit index, and scales by the ratio of the target
 * factor to the source factor before passing the product to SsWr for rounding. Temperature uses
 * offset formulas instead and returns unrounded. SsWr truncates, inspects the first dropped digit
 * and bumps the last kept digit away from zero when that digit is 5 or more.
 */
package com.ng.ngtools.modules;

import com.ng.ngtools.tangible.FloatingPointToInteger;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
public class UnitConvert {
    /// <summary>
    /// 进行单位转换
    /// </summary>
    /// <param name="UnitName"> 单位类型 </param>
    /// <param name="oldValue"> 数值 </param>
    /// <param name="oldunit"> 选择的模数 </param>
    /// <param name="newunit"> 转换成的模数 </param>
    /// <param name="Xsdws"> 小数点后几位 </param>
    public final double Converter(String UnitName, double oldValue, int oldunit, int newunit, int Xsdws)
    {
        // Stays 0 for a temperature pair whose indices fall outside 0 to 3, so such a pair yields
        // 0.
        double returnValue = 0;
        // Placeholder until a family case replaces it with that family's factor table.
        double[] dataUnit = {0};
        switch (UnitName)
        {
            case "sd": //速度单位换算

                // Each table gives, per unit index, how many of that unit equal one of the index-0
                // unit, whose factor is 1. Example: 10 from index 0 to index 1 gives 10 * 3.6 / 1
                // = 36, and 36 back gives 36 * 1 / 3.6 = 10.
                dataUnit = new double[]{1, 3.6, 60, 3.28083989501312, 2.2369362920544, 1.94384449244060}; // 米/秒, 千米/小时, 米/分钟, 英尺/秒, 英里/小时, 节
                break;

            case "wd": //温度单位换算
                // Temperature scales have different zero points, so a single factor ratio cannot
                // express them; each target and source pair has its own formula.
                switch (newunit)
                {
                    case 0: //摄氏度

                        switch (oldunit)
                        {
                            case 0: //摄氏度

                                returnValue = oldValue;
                                break;
                            case 1: //开尔文

                                returnValue = oldValue - 273.15;
                                break;
                            case 2: //华氏度

                                returnValue = (oldValue - 32) / 1.8;
                                break;
                            case 3: //兰氏度

                                returnValue = (oldValue / 1.8) - 273.15;
                                break;
                        }
                        break;
                    case 1: //开尔文

                        switch (oldunit)
                        {
                            case 0: //摄氏度

                                returnValue = oldValue + 273.15;
                                break;
                            case 1: //开尔文

                                returnValue = oldValue;
                                break;
                            case 2: //华氏度

                                returnValue = ((oldValue - 32) / 1.8) + 273.15;
                                break;
                            case 3: //兰氏度

                                returnValue = oldValue / 1.8;
                                break;
                        }
                        break;
                    case 2: //华氏度

                        switch (oldunit)
                        {
                            case 0: //摄氏度

                                returnValue = (oldValue * 1.8) + 32;
                                break;
                            case 1: //开尔文

                                returnValue = ((oldValue - 273.15) * 1.8) + 32;
                                break;
                            case 2: //华氏度

                                returnValue = oldValue;
                                break;
                            case 3: //兰氏度

                                // Example: 491.67 on scale 3 gives 491.67 - 491.67 + 32 = 32 on
                                // scale 2.
                                returnValue = (oldValue - 491.66999999999996) + 32;
                                break;
                        }
                        break;
                    case 3: //兰氏度

                        switch (oldunit)
                        {
                            case 0: //摄氏度

                                returnValue = (oldValue + 273.15) * 1.8;
                                break;
                            case 1: //开尔文

                                returnValue = oldValue * 1.8;
                                break;
                            case 2: //华氏度

                                returnValue = (oldValue - 32) + 491.66999999999996;
                                break;
                            case 3: //兰氏度

                                returnValue = oldValue;
                                break;
                        }
                        break;
                }
                // Returns directly, so Xsdws is ignored and the equal-index check below is never
                // reached for this family.
                return returnValue;
            case "sj": //时间单位换算

                // Example: 2 of index 0 to index 1 gives 2 * 60 / 1 = 120.
                dataUnit = new double[]{1, 60, 0.0416666666666667, 3600};
                break;
            case "zl": //重量单位转换

                dataUnit = new double[]{1, 1000, 1000000, 0.001, 0.000984207, 0.00110231, 2.20462, 35.274};

                break;
            case "tj": //体积测量

                dataUnit = new double[]{1, 1000, 1000000, 35.3147, 61023.7, 219.969, 264.172, 6.28994};
                break;
            case "rl": //热量测量

                dataUnit = new double[]{1, 3.77672E-07, 0.101972, 0.00986923, 1E7, 0.000238846, 2.77778E-07, 3.72506E-07, 0.737562, 0.000947813};
                break;
            case "mj": //面积测量

                dataUnit = new double[]{1, 100.0, 10000.0, 1000000.0, 10.7608929444, 1550.0031, 0.000001, 0.0001, 0.01, 0.0002471, 0.000000386102158,1.19599};
                break;
            case "yl": //压力测量

                dataUnit = new double[]{1, 0.001, 0.000001, 9.86923266716013E-06, 0.01, 0.00001, 0.101971621, 1.01972E-05, 0.007500638,
                    0.101972, 0.000145038};
                break;
            case "cd": //长度测量

                dataUnit = new double[]{1,10, 100, 1000, 3.28038, 39.3700787401575, 0.001, 0.000621504039776259, 0.546746856205577, 0.000539956803455, 1E10, 1.093613, 39370.0787401575, 0.198838781515947};
                break;
            case "nlll": //流量换算

                dataUnit = new double[]{1, 3600, 86400, 238.846, 859845.6, 947.813, 3412126.8};
                break;
            case "zlll": //质量流

                dataUnit = new double[]{1,60,3600, 2.20462, 132.2772, 7936.632, 3.6, 3.543145, 3.968316 }; // 公斤/秒 ** / 公斤/分钟** / 公斤/小时** / 磅/秒**/ 磅/分钟**/ 磅/小时**/ 吨/小时**/ 标准立方英尺/小时**/ 标准立方米/小时
                break;
            case "tjll": //体积流

                dataUnit = new double[]{1, 86400, 3600, 60, 3600000,60000,1000, 127132.92, 0.0245240972222222, 35.3147, 219.969, 264.172, 6.28994 };// 立方米/秒, 立方米/日, 立方米/小时, 立方米/分钟, 升/小时, 升/分钟, 升/秒
                break;
        }
        // Equal indices return the input as given, unrounded and without reading the table.
        if (newunit == oldunit)
           {
                 return oldValue;
           }
        else
            {
               // Dividing by the source factor converts to the index-0 unit, and multiplying by
               // the target factor converts from it. An index at or beyond the table's length
               // throws ArrayIndexOutOfBoundsException.
               return SsWr(oldValue * dataUnit[newunit] / dataUnit[oldunit], Xsdws);
            }
    }
    /// <summary>
    /// 四舍五入
    /// </summary>
    /// <param name="value"> 数值 </param>
    /// <param name="weishu"> 小数点后的位数 </param>
    private double SsWr(double value, int weishu)
    {
        long tempValue = 0;
        double SorR = 0;

        try
        {
            // The cast drops the fraction toward zero, so 2.346 with two places gives 234.6 and
            // then 234.
            tempValue = (long)(value * Math.pow(10, weishu));
            // Multiplying the leftover fraction (0.6 here) by 10 moves the first dropped digit in
            // front of the point before ToInt32 turns it into a whole number.
            SorR = FloatingPointToInteger.ToInt32(((value * Math.pow(10, weishu)) - tempValue) * 10);

            // A first discarded digit of 5 or more rounds away from zero (a negative value drops a
            // negative digit). In the example, 234 becomes 235, and dividing by 10^weishu gives 2.35.
            if (Math.abs(SorR) >= 5)
            {
                tempValue = tempValue + (long) Math.signum(SorR);
            }

            // Dividing by the same power of ten restores the original scale.
            return tempValue / Math.pow(10, weishu);
        }
        catch (Exception e)
        {
            // Any exception in the steps above falls back to the unrounded value.
            return value;
        }
    }
}
