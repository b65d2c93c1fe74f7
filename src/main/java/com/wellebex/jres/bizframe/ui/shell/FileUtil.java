/*
 * Static helpers that copy a directory tree on disk and turn the bytes of a file or a stream into
 * a Base64 string. The copy walks the source tree depth first and creates each subdirectory under
 * the target before descending into it. The encoders read all bytes into memory and rethrow read
 * failures as UncheckedIOException.
 */
package com.wellebex.jres.bizframe.ui.shell;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Base64;

import org.apache.commons.io.IOUtils;

/**
 * 文件工具：目录复制、文件内容转 base64
 */
public class FileUtil {

    /**
     * Private, so the class is used only through its static methods.
     */
    private FileUtil() {
    }

    /**
     * 把源目录下的文件和子目录整个复制到目标目录，目标中同名文件被覆盖；源目录不存在时抛 IOException
     */
    public static void copyDirectiory(String sourceDir, String targetDir) throws IOException {
        File source = new File(sourceDir);
        if (!source.isDirectory()) {
            throw new IOException("source directory does not exist: " + sourceDir);
        }
        File target = new File(targetDir);
        // mkdirs also creates missing parent directories; an existing target, even one with
        // content, is merged into rather than cleared.
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create directory: " + targetDir);
        }
        File[] files = source.listFiles();
        // listFiles returns null on an I/O error, and the method then returns without error after
        // the target has already been created.
        if (files == null) {
            return;
        }
        for (File file : files) {
            File dest = new File(target, file.getName());
            if (file.isDirectory()) {
                // Recursion passes the child's path, so each level repeats the checks above and
                // creates its own subdirectory.
                copyDirectiory(file.getPath(), dest.getPath());
            } else {
                Files.copy(file.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * 文件内容的 base64 编码
     */
    public static String fileToBase64(File file) {
        try {
            // The whole file is read into memory before encoding, and the text is about 4/3 the
            // byte count, e.g. 3 bytes give 4 characters.
            return Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read file: " + file, e);
        }
    }

    /**
     * 读完输入流并关闭，返回其内容的 base64 编码
     */
    public static String encodeBase64String(InputStream in) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream input = in) {
            return Base64.getEncoder().encodeToString(IOUtils.toByteArray(input));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read stream", e);
        }
    }
}
