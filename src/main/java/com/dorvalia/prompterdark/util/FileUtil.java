/*
 * Turns a picked file into text. getFileFromUri gives a local path, copying content links into the
 * cache directory; readWord then checks the extension against Constant.operateDocType and, on a
 * background thread, reads txt with a charset check and doc or docx through Apache POI extractors.
 * Results go to the IReadWord callback.
 */
package com.dorvalia.prompterdark.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.dorvalia.prompterdark.Constant;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.extractor.WordExtractor;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

/**
 * 文件工具类：取得选中文件的路径，读出 txt、doc、docx 的文字
 */
public class FileUtil {

    public interface IReadWord {
        void onSuccess(String content);

        void onError();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getFileFromUri(context, uri);
    }

    /**
     * file 链接直接给出路径；content 链接的内容复制到缓存目录（保留文件名），给出副本的路径，失败时为 null
     */
    public static String getFileFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Fallback name for when the provider gives no display name.
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            LogUtil.e("FileUtil", e.toString());
        }
        // getName() drops any directory part, so a display name such as "a/b.txt" is written as
        // b.txt in the cache, and a null name becomes a file called "null". A cached file with the
        // same name is overwritten.
        File file = new File(context.getCacheDir(), new File(String.valueOf(name)).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            // Any failure, including a null stream from the resolver, gives null instead of a
            // path; a partly written copy may stay in the cache.
            return null;
        }
        return file.getPath();
    }

    /**
     * 在后台线程读出文档文字，结果也在后台线程回调；不支持的类型或读取失败回调 onError
     */
    public static void readWord(Context context, final String path, final IReadWord iReadWord) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Text after the last dot, lowercased: "/x/Script.DOCX" gives "docx", while a
                    // path with no dot yields the whole path.
                    String type = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                    if (!Arrays.asList(Constant.operateDocType).contains(type)) {
                        iReadWord.onError();
                        return;
                    }
                    // The callback runs on this worker thread, so UI work inside onSuccess or
                    // onError must be posted to the main thread.
                    iReadWord.onSuccess(read(new File(path), type));
                } catch (Exception e) {
                    LogUtil.e("FileUtil", "read " + path + " failed: " + e);
                    iReadWord.onError();
                }
            }
        }).start();
    }

    private static String read(File file, String type) throws Exception {
        if ("txt".equals(type)) {
            return decodeText(Files.readAllBytes(file.toPath()));
        }
        try (InputStream in = new FileInputStream(file)) {
            // Any allowed type other than txt and doc falls through and is read as docx.
            if ("doc".equals(type)) {
                try (WordExtractor extractor = new WordExtractor(new HWPFDocument(in))) {
                    return extractor.getText().trim();
                }
            }
            try (XWPFWordExtractor extractor = new XWPFWordExtractor(new XWPFDocument(in))) {
                return extractor.getText().trim();
            }
        }
    }

    /**
     * 文本文件按 UTF-8 读，不是合法的 UTF-8 时按 GBK 读
     */
    private static String decodeText(byte[] bytes) {
        try {
            // A decoder from newDecoder reports malformed input instead of replacing it, which is
            // what lets the GBK fallback run; new String(bytes, UTF_8) would never throw.
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }
}
