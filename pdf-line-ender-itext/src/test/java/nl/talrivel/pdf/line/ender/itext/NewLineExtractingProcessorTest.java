/*
 * Feeds page 1 of a TestPdfs PDF through NewLineExtractingProcessor and checks that text shown at
 * one height is merged into one Line, even across two fonts. The Line's end must be 36 plus the
 * summed widths of its pieces, both with the fonts as written and after a ToUnicode map is added.
 */
package nl.talrivel.pdf.line.ender.itext;

import static nl.talrivel.pdf.line.ender.itext.TestPdfs.HELVETICA;
import static nl.talrivel.pdf.line.ender.itext.TestPdfs.TIMES_BOLD;
import static nl.talrivel.pdf.line.ender.itext.TestPdfs.pdf;
import static org.junit.Assert.assertEquals;

import com.lowagie.text.pdf.PRStream;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.NewLineExtractingProcessor;

import java.util.ArrayList;
import java.util.List;

import nl.talrivel.pdf.line.ender.itext.line.Line;
import org.junit.Test;

public class NewLineExtractingProcessorTest {

    @Test
    public void textAtTheSameHeightIsOneLine() throws Exception {
        assertLines(new PdfReader(pdf(new String[] {"Hello |world", "Next line"})));
    }

    @Test
    public void oneByteToUnicodeMappingsIndexTheWidthsByTheRawBytes() throws Exception {
        final PdfReader reader = new PdfReader(pdf(new String[] {"Hello |world", "Next line"}));
        // The one-byte codespace from <00> to <FF> makes each byte of the shown strings a whole
        // character code.
        final StringBuilder cmap = new StringBuilder("begincmap 1 begincodespacerange <00> <FF> endcodespacerange\n");
        for (int c = ' '; c <= '~'; c++) {
            // Each printable ASCII byte maps to the same code point, so the decoded text is
            // unchanged, yet the widths must still come from the raw byte.
            cmap.append(String.format("1 beginbfchar <%02X> <%04X> endbfchar\n", c, c));
        }
        cmap.append("endcmap\n");
        final PdfDictionary fonts = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        for (final Object name : fonts.getKeys()) {
            // The map is added as an indirect object of the reader and set on every font resource
            // of page 1.
            fonts.getAsDict((PdfName) name).put(PdfName.TOUNICODE,
                    reader.addPdfObject(new PRStream(reader, cmap.toString().getBytes())));
        }
        assertLines(reader);
    }

    private static void assertLines(final PdfReader reader) throws Exception {
        final List<Line> lines = new ArrayList<>();
        new NewLineExtractingProcessor(lines).processContent(reader.getPageContent(1),
                reader.getPageN(1).getAsDict(PdfName.RESOURCES));

        assertEquals(2, lines.size());
        assertEquals("Hello world", lines.get(0).getText());
        // Expected value: 36 plus the width of Hello in Helvetica 12 plus the width of world in
        // Times-Bold 12, within 0.01.
        assertEquals(36 + HELVETICA.getWidthPoint("Hello ", 12) + TIMES_BOLD.getWidthPoint("world", 12),
                lines.get(0).getLineEnd(), 0.01f);
        assertEquals("Next line", lines.get(1).getText());
        assertEquals(36 + HELVETICA.getWidthPoint("Next line", 12), lines.get(1).getLineEnd(), 0.01f);
    }
}
