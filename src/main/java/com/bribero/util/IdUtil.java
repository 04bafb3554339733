/*
 * Generates random identifiers from an alphabet. Random bytes are masked to the smallest covering
 * power of two, and indices past the alphabet are discarded, so each symbol is equally likely.
 * Fixed helpers give a 21-character alphanumeric id, a 12-digit numeric id and a
 * timestamp-prefixed display id.
 */
package com.bribero.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class IdUtil {

    private IdUtil() {

    }

    /**
     * 默认号码生成工具使用 <code>{@link SecureRandom}()</code>.
     */
    public static final SecureRandom DEFAULT_NUMBER_GENERATOR = new SecureRandom();

    /**
     * 默认字母表使用数字和字母表
     */
    public static final char[] DEFAULT_ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    /**
     * 默认字母表使用数字
     */
    public static final char[] DEFAULT_NICKNAME = "0123456789".toCharArray();

    /**
     * 默认字长度为 <code>21</code>.
     */
    public static final int DEFAULT_SIZE = 21;

    public static String getSimpleId() {
        return randomNanoId(DEFAULT_NUMBER_GENERATOR, DEFAULT_NICKNAME, 12);
    }

    /**
     * 说明
     * <p>
     * 1）默认生成码字长度为21，可作为主键使用；
     * <p>
     * 2)默认生成码字包含字符a-zA-Z
     */
    public static String getId() {
        return randomNanoId(DEFAULT_NUMBER_GENERATOR, DEFAULT_ALPHABET, DEFAULT_SIZE);
    }

    /**
     * 根据指定长度生成字符串
     *
     * @param random   乱数据生成器
     * @param alphabet 字符
     * @param size     生成字长
     */
    public static String randomNanoId(Random random, char[] alphabet, int size) {
        if (random == null) {
            throw new IllegalArgumentException("random cannot be null.");
        }

        if (alphabet == null) {
            throw new IllegalArgumentException("alphabet cannot be null.");
        }

        if (alphabet.length == 0 || alphabet.length >= 256) {
            throw new IllegalArgumentException("alphabet must contain between 1 and 255 symbols.");
        }

        if (size <= 0) {
            throw new IllegalArgumentException("size must be greater than zero.");
        }

        // The mask is one less than the smallest power of two above alphabet.length - 1: for 62
        // symbols, log2(61) ≈ 5.93 floors to 5, 2 << 5 = 64, so mask = 63; for 10 digits, the mask
        // is 15.
        int mask = (2 << (int) Math.floor(Math.log(alphabet.length - 1) / Math.log(2))) - 1;
        // Bytes per batch, padded by 1.6 for discarded indices: 62 symbols and size 21 give
        // ceil(1.6 * 63 * 21 / 62) = ceil(34.14) = 35.
        int step = (int) Math.ceil(1.6 * mask * size / alphabet.length);

        StringBuilder idBuilder = new StringBuilder();

        // Fresh batches are drawn until size symbols are kept, because a batch can fall short;
        // with mask 15, only 10 of 16 values are kept.
        while (true) {
            byte[] bytes = new byte[step];
            random.nextBytes(bytes);

            for (int i = 0; i < step; i++) {
                // Masking also drops the sign bits of negative bytes, so the index stays within
                // 0..mask.
                int alphabetIndex = bytes[i] & mask;
                if (alphabetIndex < alphabet.length) {
                    idBuilder.append(alphabet[alphabetIndex]);
                    if (idBuilder.length() == size) {
                        return idBuilder.toString();
                    }
                }
            }

        }
    }

    /**
     * A 14-digit local timestamp plus 12 random digits gives 26 characters; ids made in the same
     * second differ only in the random part.
     */
    public synchronized static String getShowId() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + getSimpleId();
    }
}
