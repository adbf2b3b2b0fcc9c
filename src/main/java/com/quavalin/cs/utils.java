/*
 * Small static helpers: fetch a URL's body as text, read and write whole streams as strings,
 * produce 32-character lowercase hex MD5 digests of strings and of files, and turn a URL's
 * directory part into a path-like string. I/O and digest failures are caught, printed and reported
 * by returning null. requestURL reads through readString.
 */
package com.quavalin.cs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class utils {
    /**
     * Plain GET with default connection settings; null means an IOException, either here or inside
     * readString. The connection is disconnected on every path.
     */
    public static String requestURL(String url){
        HttpURLConnection conn = null;
        try{
            URL _url = new URL(url);
            conn = (HttpURLConnection) _url.openConnection();
            return readString(conn.getInputStream());
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            if(conn != null) conn.disconnect();
        }
        return null;
    }

    /**
     * readLine drops each line terminator and "\n" is appended instead, so "a\r\nb" comes back as
     * "a\nb\n"; an empty stream gives "".
     */
    public static String readString(InputStream in){
        try (BufferedReader br = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line).append("\n");
            }
            in.close();
            return sb.toString();
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Encodes with the platform default charset, unlike readString's UTF-8, and closes the
     * caller's stream when done.
     */
    public static void writeString(String ss,OutputStream out){
        try {
            OutputStreamWriter osw = new OutputStreamWriter(out);
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(ss);
            bw.flush();
            bw.close();
            osw.close();
            out.close();
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    public static String md5(String input){
        byte[] secretBytes = null;
        try {
            secretBytes = MessageDigest.getInstance("md5").digest(
                    input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Signum 1 keeps the value positive, but toString(16) drops leading zeros; a digest
        // starting with byte 0x00 gives 30 digits, so the loop prepends two zeros.
        String md5code = new BigInteger(1, secretBytes).toString(16);// 16进制数字

// 如果生成数字未满32位，需要前面补0
        while (md5code.length() < 32) {
            md5code = "0" + md5code;
        }
        return md5code;
    }

    public static String getFileDirByUrl(String url){
        return url.substring(0,url.lastIndexOf('/') + 1).replaceFirst("://", "/").replace(":", "#0A");
    }

    /**
     * Returns null for anything that is not a regular file, or when reading or hashing fails.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        StringBuffer sb = null;
        char[] hexArray = new char[]{ '0', '1','2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try (FileInputStream fis = new FileInputStream(file)) {
            FileChannel ch = fis.getChannel();
            long fileSize = ch.size();

            //由于java中map不能直接映射超过int上限的内存区域，所以需要分段映射
            long oneHundredMB = Integer.MAX_VALUE;
            // A 5,000,000,000-byte file needs ceil(2.33) = 3 mappings; an empty file needs none
            // and digests zero bytes.
            int finalIndex = (int) Math.ceil(fileSize/ (double) oneHundredMB);
            MappedByteBuffer[] indexBuffers = new MappedByteBuffer[finalIndex];
            //直接映射文件
            long offset = 0;
            long currentMapSize = Integer.MAX_VALUE;
            for (int i = 0; i < finalIndex; i++) {
                // 最后一次映射比较
                if (fileSize - offset < Integer.MAX_VALUE){
                    // In that example the mappings are 2147483647, 2147483647 and 705032706 bytes.
                    currentMapSize = fileSize - offset;
                }
                // 初始化索引
                indexBuffers[i] = ch.map(FileChannel.MapMode.READ_ONLY, offset, currentMapSize);
                offset += currentMapSize;
            }
            digest = MessageDigest.getInstance("MD5");
            for(int i = 0; i<finalIndex; i++) {
                digest.update(indexBuffers[i]);// 分段更新
            }
            byte[] bytes = digest.digest();
            //拼接返回
            sb = new StringBuffer(bytes.length * 2);
            for (byte b : bytes) {
                // Masking before shifting strips the byte's sign: byte -1 becomes 0xF0 >> 4 = 15
                // and then 0x0F, giving "ff", so every byte keeps two characters.
                sb.append(hexArray[(b & 0xF0) >> 4]);
                sb.append(hexArray[b & 0x0F]);
            }
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        }
        return sb != null ? sb.toString() : null;
    }
}
