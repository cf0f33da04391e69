package com.zendetor.framework.android.util;

import java.io.ByteArrayOutputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * Copy helpers built on transfer, which closes both the source and the destination once input
 * ends or the copy fails, including streams passed in by the caller.
 */
public class Streams {

    /**
     * Only DEFAULT_BUFFER_SIZE is used by the transfer overloads here; the others are for callers
     * choosing a size.
     */
    public static final int DISK_OPTIMAL_BUFFER_SIZE = 8 * 1024;
    public static final int NETWORK_OPTIMAL_BUFFER_SIZE = 2 * 1024;
    public static final int DEFAULT_BUFFER_SIZE = 1024;
    
    public static OutputStream fromFile(String filePath, OutputStream output) throws IOException {
        InputStream input = new FileInputStream(filePath);
        transfer(input, output);
        // The returned stream has already been closed by transfer.
        return output;
    }

    public static Writer fromFile(String filePath, Writer output) throws IOException {
        // FileReader decodes with the platform default charset.
        Reader input = new FileReader(filePath);
        transfer(input, output);
        return output;
    }

    public static byte[] toByteArray(InputStream input) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        transfer(input, output);
        // ByteArrayOutputStream keeps its content after close, so reading it after transfer works.
        return output.toByteArray();
    }

    public static char[] toCharArray(Reader input) throws IOException {
        CharArrayWriter output = new CharArrayWriter();
        transfer(input, output);
        // CharArrayWriter keeps its buffer after close, so the characters are still available
        // here.
        return output.toCharArray();
    }

    public static File toFile(InputStream input, String filePath) throws IOException {
        File file = new File(filePath);
        OutputStream output = new FileOutputStream(file);
        transfer(input, output);
        return file;
    }

    public static File toFile(Reader input, String filePath) throws IOException {
        File file = new File(filePath);
        // FileWriter encodes with the platform default charset.
        Writer output = new FileWriter(file);
        transfer(input, output);
        return file;
    }

    public static String toString(InputStream input, String charset) throws IOException {
        // An unsupported charset name throws UnsupportedEncodingException, which is an
        // IOException.
        return new String(toByteArray(input), charset);
    }

    public static String toString(Reader input) throws IOException {
        return new String(toCharArray(input));
    }


    /**
     * Transfers all of the remaining bytes, while flushing at each iteration, from the given input
     * stream to an output stream, using a default byte buffer of 1024 bytes.
     *
     * @param input InputStream to read from; will be closed at EOF or on failure
     * @param output OutputStream to write to; will be closed at EOF or on failure
     * @return Number of bytes transferred
     * @throws IOException if there is any problem reading or writing
     */
    public static int transfer(InputStream input, OutputStream output) throws IOException {
        return transfer(input, output, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Transfers all of the remaining bytes, while flushing at each iteration, from the given input
     * stream to an output stream, using a byte buffer of the specified size.
     *
     * @param input InputStream to read from; will be closed at EOF or on failure
     * @param output OutputStream to write to; will be closed at EOF or on failure
     * @param bufferSize Size of the buffer to use when transferring
     * @return Number of bytes transferred
     * @throws IOException if there is any problem reading or writing
     */
    public static int transfer(InputStream input, OutputStream output, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        // Only -1 ends the copy; a read of 0 bytes just loops again. Output is flushed after every
        // chunk, not only at the end.
        int totalCount = 0;
        try {
            int readCount = input.read(buffer);
            while (readCount > -1) {
                output.write(buffer, 0, readCount);
                output.flush();
                totalCount += readCount;
                readCount = input.read(buffer);
            }
        } finally {
            // Output is closed before input, and both are closed whether the copy reaches the end
            // of input or fails.
            try {
                output.close();
            } finally {
                input.close();
            }
        }
        return totalCount;
    }

    /**
     * Transfers all of the remaining characters, while flushing at each iteration, from the given
     * input reader to an output writer, using a default character buffer of 1024 characters.
     *
     * @param input Reader to read from; will be closed at EOF or on failure
     * @param output Writer to write to; will be closed at EOF or on failure
     * @return Number of characters transferred
     * @throws IOException if there is any problem reading or writing
     */
    public static int transfer(Reader input, Writer output) throws IOException {
        return transfer(input, output, DEFAULT_BUFFER_SIZE);
    }

    /**
     * Transfers all of the remaining characters, while flushing at each iteration, from the given
     * input reader to an output writer, using a character buffer of the specified size.
     *
     * @param input Reader to read from; will be closed at EOF or on failure
     * @param output Writer to write to; will be closed at EOF or on failure
     * @param bufferSize Size of the buffer to use when transferring
     * @return Number of characters transferred
     * @throws IOException if there is any problem reading or writing
     */
    public static int transfer(Reader input, Writer output, int bufferSize) throws IOException {
        char[] buffer = new char[bufferSize];
        // Same loop as the byte version: only -1 ends it, and the writer is flushed after every
        // chunk.
        int totalCount = 0;
        try {
            int readCount = input.read(buffer);
            while (readCount > -1) {
                output.write(buffer, 0, readCount);
                output.flush();
                totalCount += readCount;
                readCount = input.read(buffer);
            }
        } finally {
            try {
                output.close();
            } finally {
                input.close();
            }
        }
        return totalCount;
    }

}
