/*
 * Counts the pages SReportPanel produces for several sets of sections by rendering each page onto
 * an off-screen image.
 */
package galriro.GUI;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import org.junit.Test;

public class SReportPanelTest {
    String[] h = {"编号", "姓名"};
    String[][] rows = {{"PS000001", "甲"}};

    int pages(SReportPanel report) throws Exception {
        int n = 0;
        BufferedImage image = new BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB);
        while (report.print(image.createGraphics(), new PageFormat(), n) == Printable.PAGE_EXISTS) n++;
        report.dispose();
        return n;
    }

    @Test
    public void printsSectionsOnPageAndLeavesOutEmptyOnes() throws Exception {
        // Sections 1, 2 and 3 each lack either contents or a header, so only sections 0, 4 and 5
        // are complete.
        String[][] headers = {h, h, null, null, h, h};
        String[][][] contents = {rows, null, rows, rows, rows, rows};
        String[][] conclusions = {{"合计"}, null, null, null, null, null};
        assertEquals(2, pages(new SReportPanel("报表", headers, contents, conclusions, 2, "2009-3-1")));
        assertEquals(3, pages(new SReportPanel("报表", headers, contents, conclusions, "2009-3-1")));
        assertEquals(0, pages(new SReportPanel("报表", new String[0][], new String[0][][], new String[0][], 0, "")));
    }
}
