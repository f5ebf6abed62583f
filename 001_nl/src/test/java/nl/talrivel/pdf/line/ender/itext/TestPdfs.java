package nl.talrivel.pdf.line.ender.itext;

import static org.junit.Assert.assertEquals;

import com.lowagie.text.Document;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PRTokeniser;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfContentParser;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes small PDFs for the tests, with line i of a page at x 36 and y 800 - 20 i in Helvetica 12, and reads back the
 * strokes that the ender drew.
 */
final class TestPdfs {

    static final BaseFont HELVETICA = font(BaseFont.HELVETICA);

    private TestPdfs() {
    }

    static BaseFont font(final String name) {
        try {
            return BaseFont.createFont(name, BaseFont.WINANSI, false);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static float y(final int line) {
        return 800 - 20 * line;
    }

    static byte[] pdf(final String[]... pages) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final Document document = new Document();
        final PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        for (final String[] lines : pages) {
            document.newPage();
            final PdfContentByte content = writer.getDirectContent();
            content.beginText();
            content.setFontAndSize(HELVETICA, 12);
            for (int i = 0; i < lines.length; i++) {
                content.setTextMatrix(36, y(i));
                content.showText(lines[i]);
            }
            content.endText();
        }
        document.close();
        return out.toByteArray();
    }

    static byte[] fillLineEnds(final ItextPdfLineEnder ender, final byte[] pdf) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        ender.fillLineEnds(new ByteArrayInputStream(pdf), out);
        return out.toByteArray();
    }

    /**
     * Asserts that a page holds exactly the strokes of the given lines, each given as its line number and text: from
     * the text end to 559, at the middle height of Helvetica 12.
     */
    static void assertStrokes(final byte[] pdf, final int page, final Object... lines) throws Exception {
        final float middle = (HELVETICA.getFontDescriptor(BaseFont.ASCENT, 12)
                + HELVETICA.getFontDescriptor(BaseFont.DESCENT, 12)) / 2;
        final List<float[]> strokes = strokes(pdf, page);
        assertEquals(lines.length / 2, strokes.size());
        for (int i = 0; i < strokes.size(); i++) {
            final float height = y((Integer) lines[2 * i]) + middle;
            final float[] expected = {36 + HELVETICA.getWidthPoint((String) lines[2 * i + 1], 12), height, 559, height};
            for (int j = 0; j < 4; j++) {
                assertEquals("stroke " + i + " value " + j, expected[j], strokes.get(i)[j], 0.01f);
            }
        }
    }

    /**
     * The strokes of a page as {x1, y1, x2, y2}, each from a moveTo and the lineTo after it.
     */
    private static List<float[]> strokes(final byte[] pdf, final int page) throws Exception {
        final PdfReader reader = new PdfReader(pdf);
        final PdfContentParser parser = new PdfContentParser(new PRTokeniser(reader.getPageContent(page)));
        final ArrayList<PdfObject> operands = new ArrayList<>();
        final List<float[]> strokes = new ArrayList<>();
        float[] start = null;
        while (parser.parse(operands).size() > 0) {
            final String operator = operands.get(operands.size() - 1).toString();
            if ("m".equals(operator)) {
                start = new float[] {number(operands, 0), number(operands, 1)};
            } else if ("l".equals(operator)) {
                strokes.add(new float[] {start[0], start[1], number(operands, 0), number(operands, 1)});
            }
        }
        return strokes;
    }

    private static float number(final List<PdfObject> operands, final int index) {
        return ((PdfNumber) operands.get(index)).floatValue();
    }
}
