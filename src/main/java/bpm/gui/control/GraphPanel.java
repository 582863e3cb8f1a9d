/*
 * Shows the control history as a Gantt chart in a two-column table and lets the user charge,
 * execute, step and reset the controlled process, view an activity's element, and print or preview
 * the chart. update() rebuilds the shared data vector and the shared maxTime from the history
 * records. The table model, the bar renderer, the tooltip reader and the printing methods all read
 * those two fields, so they show old content until update() runs again. Each toolbar action takes
 * the manager lock, changes the control, calls update() and then releases the lock. Printing lays
 * out a header of duration and costs, then one line per row with the name on the left half of the
 * page and the bars on the right half, scaled from the same maxTime.
 */
package bpm.gui.control;

import bpm.app.AppType;
import bpm.app.ControlType;
import bpm.control.Control;
import bpm.control.ControlledActivity;
import bpm.control.Manager;
import bpm.control.Record;
import bpm.drawing.control.ControlledActivityNode;
import bpm.drawing.control.ControlledNode;
import bpm.method.Diagram;
import bpm.method.ProcessElement;
import bpm.tool.Public;
import bpm.tool.Time;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/** Panel that holds Gantt diagram.

 */
public class GraphPanel
   extends JPanel
   implements Updateable {

   /** Application type */
   protected AppType app;

   /** Maximum value of time */
   protected long maxTime;

   /** Gantt diagram data */
   protected Vector data;
   /** Gantt diagram table headers */
   protected Vector headers;
   /** Gantt diagram table model */
   protected GraphDataModel model;
   /** Gantt diagram table */
   protected JTable table;
   /** Scrollable pane to display Gantt diagram table */
   protected JScrollPane scroll;
   /** Text field to display process duration */
   protected JTextField duration;
   /** Control tool bar items */
   protected Vector modelTools;

   /** Model for Gantt graph table */
   class GraphDataModel
      extends AbstractTableModel {

      /** Get number of columns
      * @return    number of columns
      */
      public int getColumnCount() {
         // The constructor fills headers with exactly two names, Activity and Duration, so the
         // table always has two columns.
         return headers.size();
      }

      /** Get number of rows
      * @return    number of rows
      */
      public int getRowCount() {
         return data.size();
      }

      /** Get value at the given position
      * @param row    specified row
      * @param col    specified column
      * @return       value at the given position
      */
      public Object getValueAt(int row, int col) {
         // Each data row is a Vector of [process element, inner row], where the inner row is
         // [ControlledActivityNode, Vector of Time[4] graphs]; an index outside either vector, or
         // a row that is not a Vector, yields null instead of an exception.
         try {
            return ( (Vector) data.elementAt(row)).elementAt(col);
         }
         catch (Exception e) {
            return null;
         }
      }

      /** Get name of specified column
      * @param column    specified column
      * @return          name of specified column
      */
      public String getColumnName(int column) {
         return (String) headers.elementAt(column);
      }

      /** Get class of specified column
      * @param c    specified column
      * @return     class of specified column
      */
      public Class getColumnClass(int c) {
         // The class is taken from the value in the first row, so column 0 reports the element's
         // class and column 1 reports Vector.
         return getValueAt(0, c).getClass();
      }

      /** Check if specified cell is editable
      * @param row       specified row
      * @param col       specified column
      * @return          <CODE>false</CODE>
      */
      public boolean isCellEditable(int row, int col) {
         // No cell can be edited, so clicks never start an editor and are handled only by the
         // mouse listener added in the constructor.
         return false;
      }

      /** Set value at the given position
      * @param aValue    value to be introduced
      * @param row       specified row
      * @param column    specified column
      */
      public void setValueAt(Object aValue, int row, int column) {
         ( (Vector) data.elementAt(row)).setElementAt(aValue, column);
      }
   }

   /** Class constructor
   * @param app    application type
   */
   public GraphPanel(AppType app) {
      this.app = app;
      data = new Vector();
      headers = new Vector();
      // The header texts also serve as column identifiers for the getColumn lookups below, so both
      // places must use the same text keys.
      headers.addElement(Public.texts.getString("Activity"));
      headers.addElement(Public.texts.getString("Duration"));
      model = new GraphDataModel();
      setLayout(new BorderLayout());

      JPanel center = new JPanel(new BorderLayout());
      table = new JTable(model);
      // Column 0 holds the process element; a value that is not Nameable, including null, is shown
      // as empty text.
      DefaultTableCellRenderer activityRenderer = new DefaultTableCellRenderer() {
         public void setValue(Object value) {
            if (value instanceof bpm.tool.Nameable) {
               setText( ( (bpm.tool.Nameable) value).getName());
            }
            else {
               setText("");
            }
         }
      };
      // Column 1 holds the inner row Vector; instead of setting text, paintGraph draws the bars
      // into an image icon kept on this renderer label.
      DefaultTableCellRenderer durationRenderer = new DefaultTableCellRenderer() {
         public void setValue(Object value) {
            if (value instanceof Vector) {
               paintGraph(this, (Vector) value);
            }
            else {
               setText("");
            }
         }
      };
      // getColumn finds a column by its identifier, which defaults to the header value, and throws
      // if no column matches, so changing a header string without changing these lookups breaks
      // construction.
      table.getColumn(Public.texts.getString("Activity")).
         setCellRenderer(activityRenderer);
      table.getColumn(Public.texts.getString("Duration")).
         setCellRenderer(durationRenderer);
      scroll = new JScrollPane(table);
      center.add("Center", scroll);
      center.setBorder(new EmptyBorder(5, 5, 5, 5));

      JPanel east = new JPanel(new BorderLayout());
      JPanel east_north = new JPanel(new GridLayout(4, 1));
      JButton view = new JButton(" "+Public.texts.getString("View")+" ");
      JLabel durationLabel = new JLabel(Public.texts.getString("Duration") +
                                        ":");
      // Starts with the text of a freshly created Time; update() replaces it with the history
      // duration.
      duration = new JTextField(new Time().toString());
      east_north.add(view);
      // The empty panel fills the second grid cell, leaving a gap between the View button and the
      // duration label.
      east_north.add(new JPanel());
      east_north.add(durationLabel);
      east_north.add(duration);
      east.add("North", east_north);
      east.setBorder(new EmptyBorder(5, 5, 5, 5));
      view.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            viewElement();
         }
      });
      // Moving the pointer over the table keeps the tooltip in step with the row and column under
      // it; see readDuration.
      table.addMouseMotionListener(new MouseMotionAdapter() {
         public void mouseMoved(MouseEvent e) {
            readDuration(e.getPoint());
         }
      });
      table.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) {
            GraphPanel.this.mouseClicked(e);
         }
      });

      // The toolbar buttons are created here but never added to this panel; callers fetch them
      // through getModelTools.
      createModelTools();

      add("Center", center);
      add("East", east);
   }

   /** Create model tools */
   protected void createModelTools() {
      // The buttons are stored in the order charge, execute, step, reset and are followed by a
      // null entry, so the vector has five elements and users of getModelTools must accept the
      // trailing null.
      modelTools = new Vector();
      ImageIcon icon = (ImageIcon) Public.ICONS.get("charge");
      JButton chargeItem = new JButton(icon);
      chargeItem.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
      chargeItem.setMargin(new Insets(1, 1, 1, 1));
      chargeItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            chargeElement();
         }
      });
      icon = (ImageIcon) Public.ICONS.get("execute");
      JButton executeItem = new JButton(icon);
      executeItem.setToolTipText(Public.texts.getString("Execute"));
      executeItem.setMargin(new Insets(1, 1, 1, 1));
      executeItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            execute();
         }
      });
      icon = (ImageIcon) Public.ICONS.get("step");
      JButton stepItem = new JButton(icon);
      stepItem.setToolTipText(Public.texts.getString("Step"));
      stepItem.setMargin(new Insets(1, 1, 1, 1));
      stepItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            step();
         }
      });
      icon = (ImageIcon) Public.ICONS.get("reset");
      JButton resetItem = new JButton(icon);
      resetItem.setToolTipText(Public.texts.getString("Reset"));
      resetItem.setMargin(new Insets(1, 1, 1, 1));
      resetItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            reset();
         }
      });
      modelTools.addElement(chargeItem);
      modelTools.addElement(executeItem);
      modelTools.addElement(stepItem);
      modelTools.addElement(resetItem);
      modelTools.addElement(null);
   }

   /** Get control tool bar items
   * @return    control tool bar items
   */
   public Vector getModelTools() {
      return modelTools;
   }

   /** Charge/Discharge selected activity */
   protected void chargeElement() {
      // Every path after a successful lock() reaches unlock(); if the lock is refused, the request
      // is simply dropped.
      Manager manager = ( (ControlType) app).getManager();
      if (!manager.lock())
         return;
      int[] indices = table.getSelectedRows();
      if (indices.length == 0) {
         manager.unlock();
         return;
      }
      // Only the first selected row is charged, even when several rows are selected.
      int index = indices[0];
      // Column 1 of a data row is the inner row [node, graphs] built by update(), so its first
      // element is the activity node.
      Vector vector = (Vector) ( (Vector) data.elementAt(index)).elementAt(1);
      ControlledActivityNode node = (ControlledActivityNode) vector.firstElement();
      node.charge(app);
      // update() rebuilds data and clears the selection, so no row stays selected after a charge.
      update();
      manager.unlock();
   }

   /** Invoked when the mouse button has been clicked on a component */
   public void mouseClicked(MouseEvent e) {
      // double click charges/discharges the selected activity
      if (e.getClickCount() == 2) {
         chargeElement();
      }
   }

   /** Execute */
   protected void execute() {
      // Same lock, act, update, unlock order as chargeElement; unlike step and reset, execute does
      // not mark the control as changed.
      Manager manager = ( (ControlType) app).getManager();
      if (!manager.lock())
         return;
      ( (ControlType) app).getControl().execute();
      update();
      manager.unlock();
   }

   /** Step */
   protected void step() {
      Manager manager = ( (ControlType) app).getManager();
      if (!manager.lock())
         return;
      ( (ControlType) app).getControl().step();
      ( (ControlType) app).setControlChanged(true);
      // update() runs while the lock is still held, so it reads the history left by step before
      // any other locked action can change it.
      update();
      manager.unlock();
   }

   /** Reset */
   protected void reset() {
      // Same pattern as step: the control is reset and marked changed before the chart is rebuilt
      // under the lock.
      Manager manager = ( (ControlType) app).getManager();
      if (!manager.lock())
         return;
      ( (ControlType) app).getControl().reset();
      ( (ControlType) app).setControlChanged(true);
      update();
      manager.unlock();
   }

   /** View selected element */
   protected void viewElement() {
      // Takes no manager lock, unlike the toolbar actions; it only reads the first selected row
      // and opens that node's process element.
      int[] indices = table.getSelectedRows();
      if (indices.length == 0) {
         return;
      }
      int index = indices[0];
      Vector vector = (Vector) ( (Vector) data.elementAt(index)).elementAt(1);
      ControlledActivityNode node = (ControlledActivityNode) vector.firstElement();
      ProcessElement element = node.getElement();
      element.view(app);
   }

   /** Update graph panel
   */
   public void update() {
      // maxTime is cleared because it is recomputed below as a maximum; data gets a new Vector
      // instead of being emptied in place.
      maxTime = 0;
      data = new Vector();
      // Selection and any editor are dropped because row indices change when the rows are rebuilt.
      table.clearSelection();
      if (table.isEditing())
         table.removeEditor();
      Control control = ( (ControlType) app).getControl();
      duration.setText(control.getHistory().getDuration().toString());

      // Records are read in history order, which decides both the row order and the order of bars
      // within each row.
      Vector records = control.getHistory().getRecords();
      Vector rows = new Vector();
      Enumeration rs = records.elements();
      while (rs.hasMoreElements()) {
         Record record = (Record) rs.nextElement();
         ControlledActivityNode activity = record.getActivity();
         // ready, start, predicted, duration
         Time[] graph = new Time[4];
         // Start at index 1 may be null for a record whose activity has not started; the end
         // computation below and both drawing methods test for this.
         graph[0] = record.getReady();
         graph[1] = record.getStart();
         graph[2] = record.getPredicted();
         graph[3] = record.getDuration();
         // A record ends at ready plus predicted or, once it has started, at the later of that and
         // start plus duration; e.g. ready 10, predicted 20, start 15, duration 25 gives 40.
         // maxTime keeps the largest end over all records.
         Time time = new Time(graph[0]);
         time.add(graph[2]);
         if (graph[1] != null) {
            Time end = new Time(graph[1]);
            end.add(graph[3]);
            if (time.before(end))
               time = end;
         }
         if (time.getTime() > maxTime)
            maxTime = time.getTime();
         // Records are grouped by node identity: a record joins the first row whose node is the
         // same object (compared with ==), so an activity that runs several times gives one row
         // with several bars.
         boolean contains = false;
         Vector row;
         ControlledActivityNode a;
         Enumeration r = rows.elements();
         while (r.hasMoreElements()) {
            row = (Vector) r.nextElement();
            a = (ControlledActivityNode) row.firstElement();
            if (a == activity) {
               Vector graphs = (Vector) row.elementAt(1);
               graphs.addElement(graph);
               contains = true;
               break;
            }
         }
         // A node seen for the first time opens a new row at the end, so rows follow the order of
         // each activity's first record.
         if (!contains) {
            row = new Vector();
            Vector graphs = new Vector();
            graphs.addElement(graph);
            row.addElement(activity);
            row.addElement(graphs);
            rows.addElement(row);
         }
      }
      // The second pass wraps each row as [process element, inner row]: column 0 then renders the
      // element's name and column 1 receives the whole inner row for drawing.
      Vector r;
      Enumeration rs1 = rows.elements();
      while (rs1.hasMoreElements()) {
         Vector row = (Vector) rs1.nextElement();
         ControlledActivityNode activity = (ControlledActivityNode) row.firstElement();
         r = new Vector();
         r.addElement(activity.getElement());
         r.addElement(row);
         data.addElement(r);
      }
      // Keeps maxTime positive when the history is empty or every end is zero, because both
      // drawing scales divide by it.
      if (maxTime == 0)
         maxTime = 4;
      // Adds a quarter as free space at the right: a largest end of 40 gives maxTime 50, and the
      // fallback 4 gives 5; for a value of 1 the quarter rounds to 0 and nothing is added.
      maxTime += Math.round(0.25 * maxTime);
      // The model keeps no copy of the rows and reads data directly, so revalidate and repaint
      // make the table show the new row count and content.
      table.revalidate();
      table.repaint();
   }

   /** Draw graph
   * @param label    label containing graph
   * @param vector   row vector
   */
   protected void paintGraph(JLabel label, Vector vector) {
      // Get basic data
      Rectangle rect = table.getTableHeader().getHeaderRect(1);
      // The drawing width is the current width of column 1, so bars rescale when the column is
      // resized; the height is two pixels less than the row height.
      int width = rect.width;
      int height = table.getRowHeight() - 2;

      // Prepare image and graphics.
      ImageIcon icon = (ImageIcon) label.getIcon();
      // The image lives on the label as its icon and is recreated only when the size changes, with
      // the old image flushed first. Because one renderer label serves every row, each cell is
      // drawn into this same image.
      if (icon == null) {
         icon = new ImageIcon(createImage(width, height));
      }
      else if (width != icon.getIconWidth() ||
               height != icon.getIconHeight()) {
         icon.getImage().flush();
         icon = new ImageIcon(createImage(width, height));
      }
      label.setIcon(icon);
      Image image = icon.getImage();
      // The graphics of the off-screen image must be disposed; both exits of this method do so.
      java.awt.Graphics g = image.getGraphics();

      // Fill background.
      g.setColor(Color.white);
      // The white fill wipes out the bars of the previously painted row, which matters because the
      // image is shared by all rows.
      g.fillRect(0, 0, width, height);

      // Paint all graphs of the row
      ControlledActivityNode node = (ControlledActivityNode) vector.firstElement();
      ControlledActivity activity = (ControlledActivity) node.getControlled();
      Vector graphs = (Vector) vector.elementAt(1);

      // Each graph gives two half-height bars: the upper one starts at ready and has the predicted
      // length, the lower one starts at start and has the actual duration.
      for (int i = 0; i < graphs.size(); i++) {
         Time[] graph = (Time[]) graphs.elementAt(i);
         long ready = graph[0].getTime();
         long predicted = graph[2].getTime();
         int halfHeight = (int) Math.round(0.5 * height);
         // Pixels per time unit: with width 200 and maxTime 50 the factor is 4, so ready 10 and
         // predicted 20 give x 40 and w 80.
         float coef = (float) width / maxTime;
         int x = Math.round(ready * coef);
         int w = Math.round(predicted * coef);
         g.setColor(Color.white);
         // A bar two pixels wide or less is drawn as a right triangle with legs of halfHeight - 1,
         // so a zero or tiny length stays visible.
         if (w > 2) {
            g.fillRect(x, 0, w, halfHeight - 1);
            g.setColor(Color.black);
            g.drawRect(x, 0, w, halfHeight - 1);
         }
         else {
            java.awt.Polygon polygon = new java.awt.Polygon();
            polygon.addPoint(x, 0);
            polygon.addPoint(x + halfHeight - 1, halfHeight - 1);
            polygon.addPoint(x, halfHeight - 1);
            polygon.addPoint(x, 0);
            g.fillPolygon(polygon);
            g.setColor(Color.black);
            g.drawPolygon(polygon);
         }
         g.setColor(Color.green);
         // Only the last graph of a row is checked for a missing start or duration; if either is
         // missing, its lower bar is skipped. Its color shows the activity's current state, while
         // earlier graphs are always green and are read without a null check.
         if (i == graphs.size() - 1) {
            if (graph[1] == null || graph[3] == null) {
               g.dispose();
               return;
            }
            // Red is tested after yellow, so an activity that reports both finished and active is
            // drawn red.
            if (activity.isFinished()) {
               g.setColor(Color.yellow);
            }
            if (activity.isActive()) {
               g.setColor(Color.red);
            }
         }
         long start = graph[1].getTime();
         long duration = graph[3].getTime();
         x = Math.round(start * coef);
         w = Math.round(duration * coef);
         if (w > 2) {
            g.fillRect(x, halfHeight, w, halfHeight - 1);
            g.setColor(Color.black);
            g.drawRect(x, halfHeight, w, halfHeight - 1);
         }
         else {
            java.awt.Polygon polygon = new java.awt.Polygon();
            polygon.addPoint(x, halfHeight);
            polygon.addPoint(x + halfHeight - 1, halfHeight + halfHeight - 1);
            polygon.addPoint(x, halfHeight + halfHeight - 1);
            polygon.addPoint(x, halfHeight);
            g.fillPolygon(polygon);
            g.setColor(Color.black);
            g.drawPolygon(polygon);
         }
      }
      g.dispose();
   }

   /** Show process name or time at the mouse position as tool tip
   * @param point  mouse position
   */
   protected void readDuration(Point point) {
      // rowAtPoint returns -1 below the last row, and in that case the tooltip shows a hint to
      // move to the duration column.
      int row = table.rowAtPoint(point);
      int column = table.columnAtPoint(point);
      if (row < 0) {
         table.setToolTipText(Public.texts.getString("MoveToDurationColumn"));
         return;
      }
      if (column == 0) {
         // For the name column the tooltip names the first diagram of the control whose node list
         // holds this exact node object; if none holds it, the previous tooltip text stays.
         Vector vector = (Vector) ( (Vector) data.elementAt(row)).elementAt(1);
         ControlledActivityNode node = (ControlledActivityNode) vector.firstElement();
         Vector diagrams = ( (ControlType) app).getControl().getDiagrams();
         Enumeration ds = diagrams.elements();
         while (ds.hasMoreElements()) {
            Diagram diagram = (Diagram) ds.nextElement();
            boolean found = false;
            Enumeration nodes = diagram.getNodes().elements();
            while (nodes.hasMoreElements()) {
               ControlledNode n = (ControlledNode) nodes.nextElement();
               if (n == node) {
                  table.setToolTipText(Public.texts.getString("Process")+": "+diagram.getName());
                  found = true;
                  break;
               }
            }
            if (found) {
               break;
            }
         }
      }
      if (column == 1) {
         Rectangle rect = table.getTableHeader().getHeaderRect(1);
         int width = rect.width;
         // Converts the pointer x back to a time by removing the width of column 0 and the
         // intercell spacing plus one pixel, then scaling by maxTime over the column width. For
         // example, column 0 width 100, spacing 1 and pointer at 152 give x 50; with width 200 and
         // maxTime 50 the factor is 0.25, so 12.5 rounds to 13.
         int x = point.x - table.getTableHeader().getHeaderRect(0).width;
         x -= table.getIntercellSpacing().width + 1;
         float coef = (float) maxTime / width;
         long time = Math.round(x * coef);
         // Points left of the chart start would give negative times, so they are shown as zero.
         if (time < 0) time = 0;
         Time actual = new Time();
         actual.setTime(time);
         table.setToolTipText(actual.toString());
      }
   }

   //------------------------------------------------- Preview staff

   /** Print Gantt diagram
   */
   public void printDiagram() {
      Toolkit toolkit = app.getFrame().getToolkit();
      // getPrintJob shows the platform print dialog and returns null when the user cancels, in
      // which case nothing is printed.
      java.awt.PrintJob pjob = toolkit.getPrintJob(app.getFrame(), Public.texts.getString("Print"), null);
      if (pjob != null) {
         java.awt.Graphics g = pjob.getGraphics();
         if (g != null) {
            java.awt.Cursor cursor = app.getFrame().getCursor();
            // The wait cursor covers the printing of the page, and the saved cursor is put back
            // afterwards; the page size comes from the print job behind the print graphics.
            app.getFrame().setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
            java.awt.Dimension dim = ( (java.awt.PrintGraphics) g).
               getPrintJob().getPageDimension();
            g.setColor(Color.black);
            print(g, dim);
            g.dispose();
            app.getFrame().setCursor(cursor);
         }
         // end() is called whenever a job exists, even if no page graphics were obtained.
         pjob.end();
      }
   }

   /** Show print preview
   */
   public void printPreview() {
      new PrintPreview(app, this).show();
   }

   /** Print bounding diagram.
    * @param g      graphics to be used for printing
    * @param dim    page dimension
    */
   public void print(Graphics g, Dimension dim) {
      // printHeader draws the title and five summary lines. The height computed below repeats that
      // layout (a bold title at 1.5 times the base font plus the margin, then five lines of the
      // base font), so the rows start just below the header.
      printHeader(g, dim);

      int margin = 30;
      int fontSize = (int) Math.round(Public.FONT.getSize() * 1.5d);
      g.setFont(new java.awt.Font(Public.FONT.getName(),
         java.awt.Font.BOLD, fontSize));
      java.awt.FontMetrics fm = g.getFontMetrics();
      int height = fm.getMaxAscent() + fm.getMaxDescent();
      int headerHeight = height + margin;
      g.setFont(Public.FONT);
      fm = g.getFontMetrics();
      height = fm.getMaxAscent() + fm.getMaxDescent();
      headerHeight += 5*height;
      // The area under the header is split into two halves of pageHalfWidth each: names go on the
      // left and bars on the right.
      int pageHeight = dim.height - headerHeight - margin;
      int pageHalfWidth = (int) Math.round(dim.width / 2.0d) - margin;

      // Determine scale and set image fonts
      java.awt.Dimension required = printingBox(g);
      // printingBox measures at the base font, so the scale says how far names and rows must
      // shrink to fit. For example, pageHalfWidth 270 and names 540 wide give scaleX 0.5; if the
      // rows fit easily in height, scaleY is larger and 0.5 is used. The scale is never above 1
      // and never below 0.17, so a very long chart can run past the page bottom instead of
      // shrinking further.
      float scaleX = (float) pageHalfWidth / required.width;
      float scaleY = (float) pageHeight / required.height;
      float scale = Math.min(scaleX, scaleY);
      if (scale > 1.0f) {
         scale = 1.0f;
      }
      else {
         scale = Math.max(scale, 0.17f);
      }
      // With a 12-point base font and scale 0.5 the row font is 6 points.
      fontSize = Math.round(Public.FONT.getSize() * scale);
      g.setFont(new java.awt.Font(Public.FONT.getName(),
         java.awt.Font.PLAIN, fontSize));
      fm = g.getFontMetrics();
      height = fm.getMaxAscent() + fm.getMaxDescent();
      int y = headerHeight;

      // For each row, a separator line is drawn across both halves, the bars go in the right half
      // at two less than the scaled line height, and the name is written one ascent lower; y
      // advances by one line height per row.
      Enumeration rs = data.elements();
      while (rs.hasMoreElements()) {
         Vector row = (Vector) rs.nextElement();
         g.setColor(Color.black);
         g.drawLine(margin, y, margin + 2 * pageHalfWidth, y);
         printGraph(g, new Point(margin + pageHalfWidth, y + 1),
                      pageHalfWidth, height-2, (Vector)row.elementAt(1));
         y += fm.getMaxAscent();
         g.drawString( ((bpm.tool.Nameable)row.firstElement()).getName(), margin, y);
         y += fm.getMaxDescent();
      }
      g.setColor(Color.black);
      g.drawLine(margin, y, margin + 2 * pageHalfWidth, y);
      // A closing line goes under the last row, and a vertical divider between the halves runs
      // from headerHeight down by one scaled line height per row.
      g.drawLine(margin+pageHalfWidth, headerHeight, margin+pageHalfWidth, headerHeight+data.size()*height);
   }

   /** Print header
    * @param g       graphics to be used
    * @param dim     page dimension
    */
   protected void printHeader(Graphics g, Dimension dim) {
      // Header data
      String name = Public.texts.getString("Control");
      // Five label and value pairs: process duration, then activity, passive-object, active-object
      // and total costs; cost values are turned into text through Float's toString.
      String[][] header = new String[5][2];
      header[0][0] = Public.texts.getString("ProcessDuration")+": ";
      header[1][0] = Public.texts.getString("ActivityBasedCosts")+": ";
      header[2][0] = Public.texts.getString("PassiveObjectBasedCosts")+": ";
      header[3][0] = Public.texts.getString("ActiveObjectBasedCosts")+": ";
      header[4][0] = Public.texts.getString("TotalCosts")+": ";
      Control control = ( (ControlType) app).getControl();
      header[0][1] = control.getHistory().getDuration().toString();
      header[1][1] = (new Float(control.getHistory().getActivityBasedCosts())).toString();
      header[2][1] = (new Float(control.getHistory().getPassiveBasedCosts())).toString();
      header[3][1] = (new Float(control.getHistory().getActiveBasedCosts())).toString();
      header[4][1] = (new Float(control.getHistory().getTotalCosts())).toString();
      // Header parameters
      int margin = 30;
      java.awt.Color color = g.getColor();
      int fontSize = (int) Math.round(Public.FONT.getSize() * 1.5d);
      g.setFont(new java.awt.Font(Public.FONT.getName(),
                                  java.awt.Font.BOLD, fontSize));
      java.awt.FontMetrics fm = g.getFontMetrics();
      int width = fm.stringWidth(name);
      int height = fm.getMaxAscent() + fm.getMaxDescent();
      // Print header
      int x = (int) Math.round(dim.width / 2.0d - width / 2.0d);
      if (x < margin) {
         x = margin;
      }
      int y = fm.getMaxAscent() + margin;
      g.drawString(name, x, y);
      y = margin + height;
      g.setFont(Public.FONT);
      fm = g.getFontMetrics();
      height = fm.getMaxAscent() + fm.getMaxDescent();
      width = 0;
      // Values line up in one column placed 10 pixels to the right of the widest label.
      for (int i = 0; i < header.length; i++) {
         if (fm.stringWidth(header[i][0]) > width) {
            width = fm.stringWidth(header[i][0]);
         }
      }
      x = margin;
      // Only the color is restored at the end; the font is left at Public.FONT, and print sets its
      // own fonts after this call.
      for (int i = 0; i < header.length; i++) {
         y += fm.getMaxAscent();
         g.drawString(header[i][0], x, y);
         g.drawString(header[i][1], x+width+10, y);
         y += fm.getMaxDescent();
      }
      // Restore color
      g.setColor(color);
   }

   /** Print Gantt graph
    * @param g          graphics context
    * @param origin     upper left corner of graph area
    * @param width      graph area width
    * @param height     graph area height
    * @param vector     row vector
    */
   protected void printGraph(Graphics g, Point origin, int width, int height, Vector vector) {

      // Paint all graphs of the row
      ControlledActivityNode node = (ControlledActivityNode) vector.firstElement();
      // Draws the same bars as paintGraph, shifted by origin and scaled to the given width with
      // the shared maxTime; the graphics belong to the caller and are not disposed here.
      ControlledActivity activity = (ControlledActivity) node.getControlled();
      Vector graphs = (Vector) vector.elementAt(1);

      for (int i = 0; i < graphs.size(); i++) {
         Time[] graph = (Time[]) graphs.elementAt(i);
         long ready = graph[0].getTime();
         long predicted = graph[2].getTime();
         int halfHeight = (int) Math.round(0.5 * height);
         // For example, width 270 and maxTime 50 give 5.4 pixels per time unit, so ready 10 lands
         // 54 pixels right of origin.
         float coef = (float) width / maxTime;
         int x = origin.x + Math.round(ready * coef);
         int w = Math.round(predicted * coef);
         g.setColor(Color.white);
         if (w > 2) {
            g.fillRect(x, origin.y, w, halfHeight - 1);
            g.setColor(Color.black);
            g.drawRect(x, origin.y, w, halfHeight - 1);
         }
         else {
            java.awt.Polygon polygon = new java.awt.Polygon();
            polygon.addPoint(x, origin.y);
            polygon.addPoint(x + halfHeight - 1, origin.y + halfHeight - 1);
            polygon.addPoint(x, origin.y + halfHeight - 1);
            polygon.addPoint(x, origin.y);
            g.fillPolygon(polygon);
            g.setColor(Color.black);
            g.drawPolygon(polygon);
         }
         g.setColor(Color.green);
         if (i == graphs.size() - 1) {
            // When the last graph has no start or duration, the color is left black for the lines
            // print draws next.
            if (graph[1] == null || graph[3] == null) {
               g.setColor(Color.black);
               return;
            }
            if (activity.isFinished()) {
               g.setColor(Color.yellow);
            }
            if (activity.isActive()) {
               g.setColor(Color.red);
            }
         }
         long start = graph[1].getTime();
         long duration = graph[3].getTime();
         x = origin.x + Math.round(start * coef);
         w = Math.round(duration * coef);
         if (w > 2) {
            g.fillRect(x, origin.y + halfHeight, w, halfHeight - 1);
            g.setColor(Color.black);
            g.drawRect(x, origin.y + halfHeight, w, halfHeight - 1);
         }
         else {
            java.awt.Polygon polygon = new java.awt.Polygon();
            polygon.addPoint(x, origin.y + halfHeight);
            polygon.addPoint(x + halfHeight - 1, origin.y + halfHeight + halfHeight - 1);
            polygon.addPoint(x, origin.y + halfHeight + halfHeight - 1);
            polygon.addPoint(x, origin.y + halfHeight);
            g.fillPolygon(polygon);
            g.setColor(Color.black);
            g.drawPolygon(polygon);
         }
      }
   }

   /** Obtain Gantt diagram printing box
    * @param g   graphics to be used for printing
    * @return    Gantt diagram printing box
    */
   protected java.awt.Dimension printingBox(Graphics g) {
      // Measures at Public.FONT and restores the caller's font, so print can work out the scale
      // before setting the scaled font. Width is the widest row name and height is one line per
      // row; empty data gives 0 by 0, which makes both scale factors infinite and print caps the
      // scale at 1.
      java.awt.Font font = g.getFont();
      g.setFont(Public.FONT);
      java.awt.FontMetrics fm = g.getFontMetrics();
      int height = fm.getMaxAscent() + fm.getMaxDescent();
      String label;
      int width = 0;
      Enumeration rs = data.elements();
      while (rs.hasMoreElements()) {
         Vector row = (Vector) rs.nextElement();
         label = ((bpm.tool.Nameable)row.firstElement()).getName();
         if (fm.stringWidth(label)>width) width = fm.stringWidth(label);
      }
      g.setFont(font);
      return new Dimension(width, height*data.size());
   }
}
