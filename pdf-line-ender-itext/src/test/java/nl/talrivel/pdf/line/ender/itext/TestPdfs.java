package nl.talrivel.pdf.line.ender.itext;

import static org.junit.Assert.assertEquals;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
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
import java.util.Collections;
import java.util.List;

/**
 * Makes small PDFs for the tests, A4 unless another page size is given, with line i of a page at x 36 and y 800 - 20 i
 * in Helvetica 12 (the part of a line after a | in Times-Bold 12), and reads back the strokes that the ender drew.
 */
final class TestPdfs {

    static final BaseFont HELVETICA = font(BaseFont.HELVETICA);

    static final BaseFont TIMES_BOLD = font(BaseFont.TIMES_BOLD);

    private TestPdfs() {
    }

    private static BaseFont font(final String name) {
        try {
            return BaseFont.createFont(name, BaseFont.WINANSI, false);
        } catch (final Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] pdf(final String[]... pages) throws Exception {
        return pdf(PageSize.A4, pages);
    }

    static byte[] pdf(final Rectangle pageSize, final String[]... pages) throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final Document document = new Document(pageSize);
        final PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        for (final String[] lines : pages) {
            document.newPage();
            final PdfContentByte content = writer.getDirectContent();
            content.beginText();
            for (int i = 0; i < lines.length; i++) {
                final String[] pieces = lines[i].split("\\|");
                content.setTextMatrix(36, 800 - 20 * i);
                content.setFontAndSize(HELVETICA, 12);
                content.showText(pieces[0]);
                if (pieces.length > 1) {
                    content.setFontAndSize(TIMES_BOLD, 12);
                    content.showText(pieces[1]);
                }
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
     * Asserts that a page holds exactly the strokes of the given Helvetica lines, each given as its line index and
     * text: from the text end to the page's right edge less 36 (559 on A4), at the line's middle height.
     */
    static void assertStrokes(final byte[] pdf, final int page, final Object... lines) throws Exception {
        final float middle = (HELVETICA.getFontDescriptor(BaseFont.ASCENT, 12)
                + HELVETICA.getFontDescriptor(BaseFont.DESCENT, 12)) / 2;
        final PdfReader reader = new PdfReader(pdf);
        final float right = reader.getPageSizeWithRotation(page).getRight(36);
        final List<Float> expected = new ArrayList<>();
        for (int i = 0; i < lines.length; i += 2) {
            final float height = 800 - 20 * (Integer) lines[i] + middle;
            Collections.addAll(expected, 36 + HELVETICA.getWidthPoint((String) lines[i + 1], 12), height, right, height);
        }
        final List<Float> moveToAndLineTo = new ArrayList<>();
        final PdfContentParser parser = new PdfContentParser(new PRTokeniser(reader.getPageContent(page)));
        final ArrayList<PdfObject> operands = new ArrayList<>();
        while (parser.parse(operands).size() > 0) {
            final String operator = operands.get(operands.size() - 1).toString();
            if ("m".equals(operator) || "l".equals(operator)) {
                moveToAndLineTo.add(((PdfNumber) operands.get(0)).floatValue());
                moveToAndLineTo.add(((PdfNumber) operands.get(1)).floatValue());
            }
        }
        assertEquals(expected.size(), moveToAndLineTo.size());
        for (int i = 0; i < expected.size(); i++) {
            assertEquals(expected.get(i), moveToAndLineTo.get(i), 0.01f);
        }
    }
}
