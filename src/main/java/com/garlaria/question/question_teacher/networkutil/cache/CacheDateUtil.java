/*
 * Adds, reads and strips the expiry header that QCache puts in front of cached text and bytes. The
 * header is 'T', the current time in milliseconds left-padded to 13 digits, '-', the lifetime in
 * minutes, and one space. For a lifetime of 30 at time 12345 it reads "T0000000012345-30 ", with
 * the '-' at index 14 and the payload starting at index 18. hasDateInfo recognises the layout,
 * isDue parses the two numbers back out, and getDataClearDate cuts everything up to the first
 * space.
 */
package com.garlaria.question.question_teacher.networkutil.cache;

public class CacheDateUtil {

    //第一个位置为T时，说明有时间信息   \0 空   除开前15个 第15个 空格  剩下为数据
    public final static char FALG_IFHAVE_SAVETIME_CHAR = 'T';

    //分割符
    private final static char MSeparator = ' ';

    //去除数据中的时效性信息，没有时间信息时原样返回
    public static String getDataClearDate(String str) {
        if (str == null) {
            return null;
        }
        byte[] data = str.getBytes();
        if (hasDateInfo(data)) { //有时间信息
            // Byte positions found on the bytes match char positions here because the header is
            // ASCII. The cut is at the first space, so spaces inside the payload survive.
            return str.substring(str.indexOf(MSeparator) + 1, str.length());
        } else {
            return str;
        }
    }

    //去除数据中的时效性信息，没有时间信息时原样返回
    public static byte[] getDataClearDate(byte[] data) {
        if (hasDateInfo(data)) { //有时间信息
            return copyOfRange(data, indexOf(data, MSeparator) + 1, data.length);
        } else { //无时间信息
            return data;
        }
    }

    //添加字符串实效性 saveTime分钟为单位
    public static String newStringAddDate(int saveTime, String data) {
        // A char plus the String from createDateInfo concatenates as text, so the 'T' is not added
        // as a number.
        StringBuilder builder = new StringBuilder(FALG_IFHAVE_SAVETIME_CHAR + createDateInfo(saveTime));
        builder.append(data);
        return builder.toString();
    }

    //添加byte实效性 saveTime分钟为单位
    public static byte[] newByteAddDate(int saveTime, byte[] data) {
        byte[] dateinfo = createDateInfo(saveTime).getBytes();
        byte[] retdata = new byte[1 + dateinfo.length + data.length];
        /**
         * 在前面添加一字节为判断标志
         */
        retdata[0] = (byte) FALG_IFHAVE_SAVETIME_CHAR;
        System.arraycopy(dateinfo, 0, retdata, 1, dateinfo.length);
        System.arraycopy(data, 0, retdata, 1 + dateinfo.length, data.length);
        return retdata;
    }

    private static String createDateInfo(int saveTime) {
        String currentTime = System.currentTimeMillis() + "";
        // Padding to 13 digits keeps the '-' at index 14, which hasDateInfo and getDateInfos
        // depend on.
        while (currentTime.length() < 13) {
            currentTime = "0" + currentTime;
        }
        return currentTime + "-" + saveTime + MSeparator;
    }

    //数据是否到期  saveTime 以分钟做单位
    public static boolean isDue(long startTime, int saveTime) {
        //获取当前时间
        long currentTime = System.currentTimeMillis();
        //到时间
        long saveTimeMill = startTime + (saveTime * 1000L * 60);

        // The comparison is strictly greater, so an entry is still valid at exactly start plus
        // lifetime; 30 minutes adds 1,800,000 ms.
        if (currentTime > saveTimeMill) { //当前时间大于到期时间
            return true;
        }
        return false;
    }

    //数据是否到期  saveTime 以分钟做单位
    public static boolean isDue(String data) {
        return isDue(data.getBytes());
    }

    //数据是否到期  saveTime 以分钟做单位
    public static boolean isDue(byte[] data) {
        String[] strings = getDateInfos(data);
        // Data without a recognised header is reported as not due.
        if (strings != null && strings.length == 2) {
            String startTimeStrings = strings[0];
            while (startTimeStrings.startsWith("0")) {
                startTimeStrings = startTimeStrings.substring(1, startTimeStrings.length());
            }
            long startTime = Long.valueOf(startTimeStrings);
            int saveTime = Integer.valueOf(strings[1]);
            return isDue(startTime, saveTime);
        } else {
            return false;
        }

    }

    //[ 当前系统时间   , 保存的分钟      ]
    private static String[] getDateInfos(byte[] data) {
        if (hasDateInfo(data)) {
            // Bytes 1 to 13 hold the start time and bytes 15 up to the first space hold the
            // lifetime. For the example above, that gives "0000000012345" and "30".
            return new String[]{new String(copyOfRange(data, 1, 14)), new String(copyOfRange(data, 15, indexOf(data, MSeparator)))};
        } else {
            return null;
        }
    }

    private static boolean hasDateInfo(byte[] data) {
        // A length over 16 guarantees that index 14 exists and leaves room for a lifetime digit
        // and the space. The leading 'T' is not tested here; QCache tests it before calling.
        if (data != null && data.length > 16) {
            if ((char) data[14] == '-'
                    && indexOf(data, MSeparator) > 15) {
                return true;
            }
        }
        return false;
    }

    private static byte[] copyOfRange(byte[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException(start + " > " + end);
        }
        int resultLength = end - start;
        byte[] result = new byte[resultLength];
        // Like Arrays.copyOfRange, an end past the array leaves the missing tail zero-filled
        // instead of throwing.
        System.arraycopy(original, start, result, 0,
                Math.min(original.length - start, resultLength));
        return result;
    }

    private static int indexOf(byte[] data, char pattern) {
        // Compares each byte with the char, which works for the ASCII space, and returns the first
        // match or -1.
        for (int i = 0; i < data.length; i++) {
            if (data[i] == pattern) {
                return i;
            }
        }
        return -1;
    }

}
