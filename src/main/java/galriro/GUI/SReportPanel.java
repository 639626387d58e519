/*
 * Shows a report window and prints it through the same drawing routine. Sections are indexed in
 * parallel across headers, contents and conclusions. The constructor groups them into pages of
 * sectionsOnPage consecutive sections, skips groups with nothing to show, and sizes the panel from
 * lines and width. paintReport draws the title, the date and a range of sections in rows ROW
 * pixels high. The on-screen panel uses it for every section, and print uses it for one page's
 * range, scaled down to fit the paper.
 */
package galriro.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 报表窗口: 标题, 日期, 然后每一节的表头, 各行, 合计行. 表头或内容为null的节不显示.
 * 打印时每页印 sectionsOnPage 节.
 */
public class SReportPanel extends JFrame implements Printable {
    /**
     * Pixel sizes for row height, column width and side margin, used by every layout calculation
     * below.
     */
    static final int ROW = 18;
    static final int COLUMN = 80;
    static final int MARGIN = 10;

    String title;
    String[][] headers;
    String[][][] contents;
    String[][] conclusions;
    int sectionsOnPage;
    String date;
    //每页第一节的序号, 全空的页不印
    ArrayList<Integer> pages = new ArrayList<Integer>();

    JPanel jPanel1 = new JPanel();
    JButton printButton = new JButton();
    JScrollPane jScrollPane1 = new JScrollPane();
    JPanel reportPane = new JPanel() {
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // The screen always draws every section, while print draws only one page's range.
            paintReport(g, 0, headers.length);
        }
    };

    public SReportPanel(String title, String[][] headers, String[][][] contents,
                        String[][] conclusions, String date) {
        // Defaults to one section per printed page.
        this(title, headers, contents, conclusions, 1, date);
    }

    public SReportPanel(String title, String[][] headers, String[][][] contents,
                        String[][] conclusions, int sectionsOnPage, String date) {
        this.title = title;
        this.headers = headers;
        this.contents = contents;
        this.conclusions = conclusions;
        // Values below 1 are raised to 1, so the page loop below always advances.
        this.sectionsOnPage = Math.max(1, sectionsOnPage);
        this.date = date;
        // Example: with 5 sections and 2 per page, groups start at 0, 2 and 4; a group whose
        // sections are all hidden gets no page.
        for (int i = 0; i < headers.length; i += this.sectionsOnPage)
            if (lines(i, i + this.sectionsOnPage) > 0) pages.add(i);
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        setVisible(true);
    }

    private void jbInit() throws Exception {
        setTitle(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        printButton.setText("打印");
        printButton.addActionListener(printListener);
        reportPane.setBackground(Color.white);
        reportPane.setPreferredSize(new Dimension(width(), height(0, headers.length)));
        jPanel1.add(printButton);
        this.getContentPane().add(jPanel1, BorderLayout.NORTH);
        this.getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(reportPane, null);
        this.setSize(800, 600);
    }

    boolean shown(int i) {
        // The bounds check lets callers pass a range past the end, as print does for a short last
        // page.
        return i < headers.length && headers[i] != null && contents[i] != null;
    }

    /**
     * 第from到to-1节所占的行数(每节后空一行)
     */
    int lines(int from, int to) {
        int n = 0;
        // Each shown section adds its content rows plus a header row and a blank row, and one more
        // row for a conclusion; e.g. 4 content rows with a conclusion give 4 + 3 = 7.
        for (int i = from; i < to; i++)
            if (shown(i))
                n += contents[i].length + (conclusions[i] == null ? 2 : 3);
        return n;
    }

    int width() {
        // Width follows the widest shown header, at least one column; e.g. a 6-column header gives
        // 2*10 + 6*80 = 500 pixels.
        int columns = 1;
        for (int i = 0; i < headers.length; i++)
            if (shown(i)) columns = Math.max(columns, headers[i].length);
        return 2 * MARGIN + columns * COLUMN;
    }

    int height(int from, int to) {
        // The 3 extra rows hold the title and date above the first section.
        return (3 + lines(from, to)) * ROW;
    }

    void paintReport(Graphics g, int from, int to) {
        g.setColor(Color.black);
        Font font = g.getFont();
        // The title is bold and 4 points larger, centred on width(); the base font is restored
        // before the date is drawn.
        g.setFont(font.deriveFont(Font.BOLD, font.getSize2D() + 4));
        g.drawString(title, (width() - g.getFontMetrics().stringWidth(title)) / 2, 2 * ROW - 4);
        g.setFont(font);
        // The date is right-aligned to the margin on the third row.
        g.drawString(date, width() - MARGIN - g.getFontMetrics().stringWidth(date), 3 * ROW - 4);
        // Sections start below the three heading rows, matching the 3 added in height().
        int y = 3 * ROW;
        for (int i = from; i < to; i++) {
            if (!shown(i)) continue;
            y = paintRow(g, headers[i], y);
            // The rules under the header and above the conclusion span only this section's header
            // columns.
            g.drawLine(MARGIN, y, MARGIN + headers[i].length * COLUMN, y);
            for (int j = 0; j < contents[i].length; j++) y = paintRow(g, contents[i][j], y);
            if (conclusions[i] != null) {
                g.drawLine(MARGIN, y, MARGIN + headers[i].length * COLUMN, y);
                y = paintRow(g, conclusions[i], y);
            }
            // Blank row after each section, the extra row counted in lines().
            y += ROW;
        }
    }

    int paintRow(Graphics g, String[] row, int y) {
        // A null row draws nothing but still uses one row of height.
        for (int j = 0; row != null && j < row.length; j++) {
            //文字可延伸到右边的空格
            int w = COLUMN - 4;
            // Following null or empty cells widen the clip; e.g. {"Total", "", "", "5"} gives
            // "Total" 76 + 80 + 80 = 236 pixels before cell 3.
            for (int k = j + 1; k < row.length && (row[k] == null || row[k].equals("")); k++) w += COLUMN;
            // Each cell is drawn in a clipped copy, so long text is cut at its allowed width
            // instead of running into the next cell.
            Graphics c = g.create(MARGIN + j * COLUMN, y, w, ROW);
            c.drawString(row[j] == null ? "" : row[j], 0, ROW - 5);
            c.dispose();
        }
        return y + ROW;
    }

    /**
     * 第pageIndex页, 缩小到纸张大小
     */
    public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException {
        // pages holds only non-empty groups, so page indexes run without gaps and the job ends
        // after the last one.
        if (pageIndex >= pages.size()) return NO_SUCH_PAGE;
        int from = pages.get(pageIndex);
        // to may pass headers.length; shown() skips those indexes.
        int to = from + sectionsOnPage;
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(pf.getImageableX(), pf.getImageableY());
        // Never enlarges: the scale is 1 when the page fits, otherwise the smaller of the width
        // and height ratios; e.g. a 500-pixel report on a 450-wide imageable area gives 0.9.
        double scale = Math.min(1, Math.min(pf.getImageableWidth() / width(),
                pf.getImageableHeight() / height(from, to)));
        g2.scale(scale, scale);
        paintReport(g2, from, to);
        return PAGE_EXISTS;
    }

    transient ActionListener printListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            PrinterJob job = PrinterJob.getPrinterJob();
            job.setJobName(title);
            job.setPrintable(SReportPanel.this);
            try {
                // Prints only if the user confirms the dialog; a printer error is shown in a
                // message box instead of being thrown.
                if (job.printDialog()) job.print();
            } catch (PrinterException ex) {
                JOptionPane.showMessageDialog(SReportPanel.this, ex.toString(), "打印",
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    };
}
