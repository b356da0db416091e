/*
 * Turns an int into its spoken Chinese reading. toChinese splits the absolute value into
 * four-digit sections (units, 万, 亿), reads each non-zero section with sectionToChinese and appends
 * the section unit, inserting 零 where zeros fall between sections. sectionToChinese reads
 * thousands down to units, writes 零 once for zeros between non-zero digits, and applies the 两 and
 * bare 十 rules only to the leading digit of the whole number.
 */
package com.lorrodex.tools.utils;

/**
 * 数字转口语中文读法，供语音播报使用
 */
public class NumberUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};
    private static final String[] SECTION_UNITS = {"", "万", "亿"};

    /**
     * 例：10 → 十，15 → 十五，105 → 一百零五，1200 → 一千二百，2000 → 两千，10000 → 一万
     */
    public static String toChinese(int number) {
        if (number == 0) {
            return DIGITS[0];
        }
        // Widened to long so that negating Integer.MIN_VALUE does not overflow; even that
        // magnitude needs only three sections.
        long n = number;
        StringBuilder sb = new StringBuilder();
        if (n < 0) {
            sb.append("负");
            n = -n;
        }
        // 按四位一节拆分：个、万、亿
        int[] sections = new int[3];
        int top = 0;
        for (int i = 0; n > 0; i++) {
            sections[i] = (int) (n % 10000);
            n /= 10000;
            top = i;
        }
        boolean zero = false;
        for (int i = top; i >= 0; i--) {
            int section = sections[i];
            if (section == 0) {
                zero = true;
                continue;
            }
            // A lower section gets 零 when a whole section was skipped or when it has fewer than
            // four digits, so 100500 reads 十万零五百.
            if (i < top && (zero || section < 1000)) {
                sb.append(DIGITS[0]);
            }
            sb.append(sectionToChinese(section, i == top, i > 0)).append(SECTION_UNITS[i]);
            zero = false;
        }
        return sb.toString();
    }

    /**
     * 一节（0-9999）的读法；first 为整个数的最高节，开头的 2 读 “两”（百位以上），开头的 “一十” 读 “十”
     */
    private static String sectionToChinese(int section, boolean first, boolean hasSectionUnit) {
        StringBuilder sb = new StringBuilder();
        boolean started = false;
        boolean zero = false;
        for (int pos = 3; pos >= 0; pos--) {
            int digit = section / (int) Math.pow(10, pos) % 10;
            if (digit == 0) {
                // Zeros before the first non-zero digit and trailing zeros write nothing; only a
                // zero followed by a later digit yields 零.
                zero = started;
                continue;
            }
            if (zero) {
                sb.append(DIGITS[0]);
                zero = false;
            }
            boolean leading = first && !started;
            if (leading && digit == 1 && pos == 1) {
                sb.append(UNITS[pos]);
            } else if (leading && digit == 2 && (pos >= 2 || (pos == 0 && hasSectionUnit))) {
                sb.append("两").append(UNITS[pos]);
            } else {
                sb.append(DIGITS[digit]).append(UNITS[pos]);
            }
            started = true;
        }
        return sb.toString();
    }
}
