package nl.talrivel.pdf.line.ender;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Has one abstract method, so a lambda or method reference can implement it.
 */
public interface PdfLineEnder {

    /**
     * Fills in the line ends of a PDF document and writes the result.
     *
     * @param input the input PDF document as an InputStream
     * @param output the output PDF document as an OutputStream
     */
    void fillLineEnds(InputStream input, OutputStream output);
}
