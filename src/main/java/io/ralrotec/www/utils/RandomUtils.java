/*
 * Builds random strings of a requested length with java.util.Random, either digits mixed with
 * lowercase letters or digits only. Each call creates its own Random.
 */
package io.ralrotec.www.utils;

import java.util.Random;

public class RandomUtils {
    /**
     * 生成一个长度为length的随机字符串（数字和小写字母）
     *
     * @param length 随机字符串的长度
     * @return String
     */
    public static String getRundom(final int length) {
        StringBuffer str = new StringBuffer();
        Random rd = new Random();
        // A length of zero or less skips the loop and returns an empty string.
        for (int i = 0; i < length; i++)
            switch (rd.nextInt(3) % 4) {
                case 0:
                    char ch0 = (char) (rd.nextInt(57) % 10 + 48);
                    str.append(ch0);// 生成1位数字
                    break;
                case 1:
                    char ch1 = (char) (rd.nextInt(122) % 26 + 97);
                    str.append(ch1);//生成1位小写字母
                    break;
                case 2:
                    char ch2 = (char) (rd.nextInt(122) % 26 + 97);
                    str.append(ch2);//生成1位小写字母
                    break;
            }
        return str.toString();
    }

    /**
     * 生成纯数字的字符串
     *
     * @param length 随机字符串的长度
     * @return String
     */
    public static String getRundomNum(final int length) {
        Random random = new Random();//随机生成对象
        String num = "";//用于储存生成的随机数字
        for (int i = 0; i < length; i++)//循环,用于算出几位随机数,用户自定义
            num += random.nextInt(10);//这里是每一位的随机数计算的生成
        return num;
    }
}
