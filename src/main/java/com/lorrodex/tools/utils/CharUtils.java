/*
 * Converts an amount in yuan to uppercase Chinese currency characters, rounded to the nearest fen;
 * zero yields an empty string.
 */
package com.lorrodex.tools.utils;

public class CharUtils {
    public static String convert(double inputMonney) {
        char[] numerals = {'零', '壹', '贰', '叁', '肆', '伍', '陆', '柒', '捌', '玖'};

        char[] units = {'分', '角', '元', '拾', '佰', '仟', '万', '拾', '佰', '仟', '亿',

                '拾', '佰', '仟', '兆', '拾', '佰', '仟',

        };

        // Scales to thousandths and rounds the last digit half up into fen: 12.5 becomes 12500,
        // then 1250, which reads as 壹拾贰元伍角零分 and is trimmed by the regexes to 壹拾贰元伍角.
        long money = (long) (Math.pow(10, 3) * inputMonney);
        if (money % 10l > 4)
            money = money / 10 + 1;
        else
            money = money / 10;// 四舍五入

        StringBuffer sbf = new StringBuffer();
        int i = 0;

        while (money != 0) {

            sbf.insert(0, units[i++]);
            sbf.insert(0, numerals[(int) (money % 10)]);// 获取个位数字

            money = money / 10;// 原数除以10

        }

        return sbf.toString().replaceAll("零[仟佰拾]", "零").replaceAll("零+万", "万").replaceAll("零+亿", "亿").replaceAll("亿万", "亿零").replaceAll("零+", "零").replaceAll("零元", "元").replaceAll("零[角分]", "");

    }
}
