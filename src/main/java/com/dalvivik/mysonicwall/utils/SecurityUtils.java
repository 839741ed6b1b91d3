/*
 * Encrypts strings with Triple DES and returns the result as Base64 text. encryptString pads ASCII
 * input with its own scheme and encrypts it with the key's ASCII bytes. TripleDesEncrypt decodes a
 * hex key with HexStringToByteArray and charToHex, then encrypts UTF-8 input in CBC mode. Nothing
 * is shared between calls, so the methods can be called in any order.
 */
package com.dalvivik.mysonicwall.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Security helper class applying Triple DES encryption to strings.
 */

public final class SecurityUtils
{
    private final static String TAG = SecurityUtils.class.getSimpleName();

    public static final String encryptString(String sInData, String desKey) throws Exception
    {
        byte[] inData = sInData.getBytes("ascii");
        byte[] key = null;
        byte[] encData = null;

        // The key's ASCII bytes are used directly as the DESede key, so their count must suit the
        // cipher or init throws.
        key = desKey.getBytes("ascii");

        encData = encrypt(inData, key);

        // Flag 0 is Base64.DEFAULT, which puts line breaks in the output.
        return android.util.Base64.encodeToString(encData, 0);
    }

    private static final byte[] encrypt(byte[] inData, byte[] key) throws Exception
    {
        String tempStr = String.valueOf("");
        int count = 0;
        int input_len = inData.length;
        // Padding always brings the length to the next multiple of 8, as the unpadded cipher
        // needs. For 13 bytes: extra 5, padLen 2, total 13+2+1=16. For 8 bytes: padLen 7, total
        // 16. For 7 bytes: padLen 0, total 8.
        int extra = (input_len % 8);
        int padLen = 7 - extra;
        for (count = 0; count < padLen; count++)
        {
            tempStr += String.valueOf("0");
        }

        int length = inData.length;
        int finalDataLen = length + tempStr.length() + 1;

        byte[] finalData = new byte[finalDataLen];

        System.arraycopy(inData, 0, finalData, 0, inData.length);
        byte[] strByte = tempStr.getBytes("ascii");
        System.arraycopy(strByte, 0, finalData, inData.length, strByte.length);

        // Last byte holds the number of '0' padding characters
        byte pad = (byte) tempStr.length();
        byte[] padByte = new byte[1];
        padByte[0] = pad;
        // The count byte goes last, after the '0' characters.
        System.arraycopy(padByte, 0, finalData, finalData.length - 1, padByte.length);

        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DESede");

        Cipher cipher = Cipher.getInstance("DESede/ECB/nopadding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);

        return cipher.doFinal(finalData);
    }

    public static final String TripleDesEncrypt(String plainText, String desKey) throws Exception
    {
        byte[] iv = null;
        byte[] plainBuffer = null;
        plainBuffer = plainText.getBytes("utf-8");
        byte[] key1 = null;
        byte[] keyBuffer = null;

        // Default 24-byte key (placeholder); its leading bytes are replaced by the supplied hex key
        keyBuffer = new byte[24];
        iv = new byte[]{49, 50, 51, 52, 53, 54, 55, 56};
        key1 = HexStringToByteArray(desKey);
        // Copies desKey.length()/2 decoded bytes and leaves the rest of the 24-byte buffer zero.
        // With 32 hex chars, 16 bytes are copied and the last 8 stay zero. More than 48 hex chars
        // overflows keyBuffer.
        for (int i = 0; i < (desKey.length() / 2); i++)
        {

            keyBuffer[i] = key1[i];
        }

        SecretKeySpec keyspec = new SecretKeySpec(keyBuffer, "3DSede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS7Padding");
        IvParameterSpec ivspec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, keyspec, ivspec);

        byte[] stringBytes = cipher.doFinal(plainBuffer);
        return Base64.encodeToString(stringBytes, 0);
    }

    private static final byte[] HexStringToByteArray(String s)
    {
        // Reads each pair of characters as one byte, and an odd trailing character is ignored.
        // "A3" gives 10*16+3=163, stored as byte -93.
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
        {
            int index = i * 2;
            int v = charToHex(s.substring(index, index + 1).charAt(0)) * 16
                    + charToHex(s.substring(index + 1, index + 2).charAt(0));
            b[i] = (byte) v;
        }
        return b;
    }

    private static final byte charToHex(char c)
    {
        switch (c)
        {
            case '0':
                return (byte) 0x00;
            case '1':
                return (byte) 0x01;
            case '2':
                return (byte) 0x02;
            case '3':
                return (byte) 0x03;
            case '4':
                return (byte) 0x04;
            case '5':
                return (byte) 0x05;
            case '6':
                return (byte) 0x06;
            case '7':
                return (byte) 0x07;
            case '8':
                return (byte) 0x08;
            case '9':
                return (byte) 0x09;
            case 'A':
                return (byte) 0x0A;
            case 'B':
                return (byte) 0x0B;
            case 'C':
                return (byte) 0x0C;
            case 'D':
                return (byte) 0x0D;
            case 'E':
                return (byte) 0x0E;
            case 'F':
                return (byte) 0x0F;
        }
        // Only uppercase hex digits are matched, so lowercase letters and any other character give
        // 0.
        return 0;
    }
}
