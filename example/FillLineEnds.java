import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import nl.talrivel.pdf.line.ender.itext.ItextPdfLineEnder;
import nl.talrivel.pdf.line.ender.itext.line.matcher.LegalDocumentMatcher;

/**
 * Example caller: fills the line ends of an input PDF into an output PDF, with the legal document matcher when the
 * third argument is {@code legal}.
 */
public class FillLineEnds {

    public static void main(final String[] args) throws Exception {
        final ItextPdfLineEnder ender = new ItextPdfLineEnder();
        if (args.length > 2 && args[2].equals("legal")) {
            ender.setLineMatcher(new LegalDocumentMatcher());
        }
        try (InputStream input = new FileInputStream(args[0]); OutputStream output = new FileOutputStream(args[1])) {
            ender.fillLineEnds(input, output);
        }
    }
}
