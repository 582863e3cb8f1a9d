/*
 * Shows the run history of a business-process simulation as a two-column table: each row holds an
 * activity and a bar chart of every recorded run of it, plus page-printing of the same chart.
 * `update()` rebuilds the `data` rows from the simulation's history records, grouping them by
 * activity node and recording the latest finishing time in `maxTime`. The duration column's
 * renderer, the hover tooltips and the printing code all scale times with that shared `maxTime`,
 * so they reflect the state of the last `update()` call. The toolbar buttons and double-click run
 * the simulation, step it, reset it or charge an activity, and each of them calls `update()`
 * afterwards.
 */
package bpm.gui.simulation;

import bpm.app.AppType;
import bpm.app.SimulationType;
import bpm.drawing.simulation.SimulatedActivityNode;
import bpm.drawing.simulation.SimulatedNode;
import bpm.method.Diagram;
import bpm.method.ProcessElement;
import bpm.simulation.Record;
import bpm.simulation.SimulatedActivity;
import bpm.simulation.Simulation;
import bpm.tool.Nameable;
import bpm.tool.Public;
import bpm.tool.Time;
import bpm.tool.Updateable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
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

public class GraphPanel extends JPanel implements Updateable
{
    /**
     * Must also implement `SimulationType`, because every simulation action and `update()` cast it
     * to reach the `Simulation`.
     */
    protected AppType app;
    
    /** Largest occurance of time. */
    protected long maxTime;
    
    /** Simulation records in columns. */
    protected Vector data,headers;

    /** Defines simulation table model and display. */
    protected GraphDataModel model;
    /**
     * Backed by `GraphDataModel`, which reads the `data` and `headers` fields directly, so
     * replacing `data` changes what the table shows.
     */
    protected JTable table;
    protected JScrollPane scroll;

    /**
     * `update()` writes the simulation clock's current time here.
     */
    protected JTextField duration;

    /**
     * Four toolbar buttons followed by a null entry, built once by `createModelTools()`.
     */
    protected Vector modelTools;
    
    /**
     * Read-only view over `data`: each row is a two-element `Vector` of the activity's process
     * element and its chart entry.
     */
    class GraphDataModel extends AbstractTableModel
    {
        public int getColumnCount()
            { return headers.size(); }

        public int getRowCount()
            { return data.size(); }

        /**
         * Returns null instead of throwing when the row or column is out of range.
         */
        public Object getValueAt(int row, int col)
        {
            try
            {
                return ((Vector)data.elementAt(row)).elementAt(col);
            }
            catch (Exception exc)
                { return null; }
        }
        
        public String getColumnName(int column)
            { return (String)headers.elementAt(column); }
        
        /**
         * Takes the class from the first row, so it needs at least one row to be present.
         */
        public Class getColumnClass(int c)
            { return getValueAt(0,c).getClass(); }

        public boolean isCellEditable(int row,int col)
            { return false; }
        
        /**
         * Writes straight into the row vector without firing a table event.
         */
        public void setValueAt(Object aValue,int row,int column)
        {
            ((Vector)data.elementAt(row)).setElementAt(aValue,column);
        }
    }
   
    /**
     * Builds the table with its two custom renderers and the east-side panel with the View button
     * and the clock field, wires the mouse listeners, then builds the toolbar buttons.
     */
    public GraphPanel(AppType app)
    {
        this.app=app;
        data=new Vector();
        
        // The two localized header strings are also the keys used below to find the columns and
        // attach their renderers, so they must stay identical.
        headers=new Vector();
        headers.addElement(Public.texts.getString("Activity"));
        headers.addElement(Public.texts.getString("Duration"));
        
        model=new GraphDataModel();
        setLayout(new BorderLayout());

        JPanel center=new JPanel(new BorderLayout());
                
        table=new JTable(model);

        // Column 0 holds the process element; anything that is not `Nameable` shows as blank.
        DefaultTableCellRenderer activityRenderer=new DefaultTableCellRenderer()
        {
            public void setValue(Object value)
            {
                if (value instanceof Nameable)
                    this.setText(((Nameable)value).getName());
                else
                    this.setText("");
            }
        };
            
        // Column 1 holds the `[node, graphs]` vector, which is drawn into an image icon instead of
        // being shown as text.
        DefaultTableCellRenderer durationRenderer=new DefaultTableCellRenderer()
        {
            public void setValue(Object value)
            {
                if (value instanceof Vector)
                    paintGraph(this,(Vector)value);
                else
                    this.setText("");
            }
        };
        
        table.getColumn(Public.texts.getString("Activity")).setCellRenderer(activityRenderer);
        table.getColumn(Public.texts.getString("Duration")).setCellRenderer(durationRenderer);
        
        scroll=new JScrollPane(table);
        
        center.add("Center",scroll);
        center.setBorder(new EmptyBorder(5,5,5,5));
        
        JPanel east=new JPanel(new BorderLayout());
        
        // Four grid cells: the button, an empty spacer, the label and the clock field.
        JPanel east_north=new JPanel(new GridLayout(4,1));
        
        JButton view=new JButton(" "+Public.texts.getString("View")+" ");
        JLabel durationLabel=new JLabel(Public.texts.getString("Duration")+":");
        duration=new JTextField((new Time()).toString());
        
        east_north.add(view);
        east_north.add(new JPanel());
        east_north.add(durationLabel);
        east_north.add(duration);
        
        east.add("North",east_north);
        east.setBorder(new EmptyBorder(5,5,5,5));
        
        view.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
                { viewElement(); }
        });
        
        // Hovering updates the table tooltip with either the activity's diagram name or the time
        // under the pointer.
        table.addMouseMotionListener(new MouseMotionAdapter()
        {
            public void mouseMoved(MouseEvent e) 
                { readDuration(e.getPoint()); }
        });
        
        table.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
                { GraphPanel.this.mouseClicked(e); }
        });
        
        // Toolbar buttons are only built here; whoever calls `getModelTools()` decides where they
        // are shown.
        createModelTools();
        
        add("Center",center);
        add("East",east);
   }
    
    /** Creates toolbar for model editing. */
    protected void createModelTools()
    {
        modelTools=new Vector();
        ImageIcon icon;

        icon=(ImageIcon)Public.ICONS.get("charge");
        JButton chargeItem=new JButton(icon);
        chargeItem.setToolTipText(Public.texts.getString("ChargeDischargeSelected"));
        chargeItem.setMargin(new Insets(1,1,1,1));
        chargeItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
                { chargeElement(); }
        });

        icon=(ImageIcon)Public.ICONS.get("simulate");
        JButton simulateItem=new JButton(icon);
        simulateItem.setToolTipText(Public.texts.getString("Simulate"));
        simulateItem.setMargin(new Insets(1,1,1,1));
        simulateItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
                { simulate(); }
        });
        
        icon=(ImageIcon)Public.ICONS.get("step");
        JButton stepItem=new JButton(icon);
        stepItem.setToolTipText(Public.texts.getString("Step"));
        stepItem.setMargin(new Insets(1,1,1,1));
        stepItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
                { step(); }
        });
        
        icon=(ImageIcon)Public.ICONS.get("reset");
        JButton resetItem=new JButton(icon);
        resetItem.setToolTipText(Public.texts.getString("Reset"));
        resetItem.setMargin(new Insets(1,1,1,1));
        resetItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) 
                { reset(); }
        });
        
        modelTools.addElement(chargeItem);
        modelTools.addElement(simulateItem);
        modelTools.addElement(stepItem);
        modelTools.addElement(resetItem);
        // The trailing null is part of what `getModelTools()` returns, so consumers must expect
        // it.
        modelTools.addElement(null);
    }
    
    /** Returns approppriate toolbar buttons. */
    public Vector getModelTools()
        { return modelTools; }
    
    /** Opens view frame for the selected element. */
    protected void viewElement()
    {
        // Only the first selected row is used; with nothing selected the method does nothing.
        int[] indices=table.getSelectedRows();
        if (indices.length==0) return;

        int index=indices[0];
        // Column 0 holds `activity.getElement()`, which is assumed to be a `ProcessElement`.
        ProcessElement element=(ProcessElement)model.getValueAt(index,0);
        element.view(app);
    }
    
    public void mouseClicked(MouseEvent e)
    {                                               
        if (e.getClickCount()==2)
            chargeElement();
    }
    
    /**
     * Charges the simulated node of the first selected row, then rebuilds the table so the change
     * shows up.
     */
    protected void chargeElement()
    {
        int[] indices=table.getSelectedRows();
        if (indices.length==0) return;

        int index=indices[0];
        
        // Column 1 is the `[node, graphs]` vector, and its first element is the node itself.
        Vector vector=(Vector)((Vector)data.elementAt(index)).elementAt(1);
        SimulatedActivityNode node=(SimulatedActivityNode)vector.firstElement();
        node.charge(app);
        
        update();
    }
    
    /**
     * Runs the simulation, then rebuilds the table so the new history records appear.
     */
    protected void simulate()
    {
        ((SimulationType)app).getSimulation().simulate();
        update();
    }
    
    protected void step()
    {
        ((SimulationType)app).getSimulation().step();
        update();
    }
    
    protected void reset()
    {
        ((SimulationType)app).getSimulation().reset();
        update();
    }

    /**
     * Rebuilds all table rows from the simulation history and recomputes `maxTime`, the time-axis
     * length shared by painting, tooltips and printing.
     */
    public void update()
    {
        // `maxTime` restarts from zero, so it reflects only the current records.
        maxTime=0;
        data=new Vector();
        // Selection and any editor are dropped first because their row indices refer to the rows
        // being replaced.
        table.clearSelection();
        if (table.isEditing()) table.removeEditor();

        Simulation simulation=((SimulationType)app).getSimulation();
        duration.setText(simulation.getClock().getTime().toString());
        
        // Records are processed in history order, which fixes both row order (first appearance of
        // each activity) and bar order within a row.
        Vector records=simulation.getHistory().getRecords();
        
        // add [activity,[[time,predicted,duration],..]]: [activity,[..]]...
        Vector rows=new Vector();
        
        Enumeration rs=records.elements();
        while (rs.hasMoreElements())
        {
            Record record=(Record)rs.nextElement();
            SimulatedActivityNode activity=record.getActivity();
            
            // Each run is kept as `{start, predicted duration, actual duration}`; the renderers
            // read the entries in this order.
            Time[] graph=new Time[3];
            graph[0]=record.getStart();   // time
            graph[1]=record.getPredicted();   // predicted duration
            graph[2]=record.getDuration();    // duration
            
            // The end of a run is its start plus the longer of the two durations; for example,
            // start 10, predicted 30 and actual 20 end at 40.
            Time time=new Time(graph[0]);
            // On a tie the actual duration is added, which gives the same value.
            if (graph[2].before(graph[1]))
                time.add(graph[1]);
            else
                time.add(graph[2]);
            if (time.getTime()>maxTime) maxTime=time.getTime();
                
            // is activity in rows?
            boolean contains=false;
            // Linear search over the rows built so far, comparing nodes by identity, so two
            // records share a row only if they return the same node object.
            Enumeration r=rows.elements();
            while (r.hasMoreElements())
            {
                Vector row=(Vector)r.nextElement();
                SimulatedActivityNode a=(SimulatedActivityNode)row.firstElement();
                if (a==activity)
                {
                    // add to graphs
                    Vector graphs=(Vector)row.elementAt(1);
                    graphs.addElement(graph);
                    contains=true;
                    break;
                }
            }
            // First record for this node: start a new `[node, graphs]` row.
            if (!contains)
            {
                // add activity
                Vector row=new Vector();
                
                // create graphs
                Vector graphs=new Vector();

                // add graph
                graphs.addElement(graph);
                
                row.addElement(activity);
                row.addElement(graphs);
                rows.addElement(row);
            }
        }

        // fill table
        rs=rows.elements();
        while (rs.hasMoreElements())
        {
            Vector row=(Vector)rs.nextElement();
            SimulatedActivityNode activity=(SimulatedActivityNode)row.firstElement();
            
            Vector r=new Vector();
            // The table row keeps the whole `[node, graphs]` vector in column 1 so the renderer
            // and `chargeElement` can reach the node.
            r.addElement(activity.getElement());
            r.addElement(row);
            
            data.addElement(r);
        }
        
        // leave a quarter of free space after the latest time
        if (maxTime==0) maxTime=4;
        // With no records `maxTime` becomes 4, then 4 + 1 = 5; a latest end of 100 becomes 125, so
        // bars fill at most 80% of the column.
        maxTime+=Math.round(0.25*maxTime);
        
        // refresh
        table.revalidate();
        // The model reads the new `data` field directly, so revalidating and repainting is what
        // makes the new rows show.
        table.repaint();
    }
    
    /** Renders graph. */
    protected void paintGraph(JLabel label,Vector vector)
    {
        // The image matches column 1's current width and the row height less 2 pixels.
        Rectangle rect=table.getTableHeader().getHeaderRect(1);
        int width=rect.width;
        int height=table.getRowHeight()-2;

        // The renderer component is reused for every cell, so its icon image is reused too and
        // simply redrawn each time.
        ImageIcon icon=(ImageIcon)label.getIcon();
        
        if (icon==null)
            icon=new ImageIcon(createImage(width,height));
        else
        if (width!=icon.getIconWidth() || height!=icon.getIconHeight())
        {
            // A resize of the column or rows frees the old image and makes one of the new size.
            icon.getImage().flush();
            icon=new ImageIcon(createImage(width,height));
        }
        
        label.setIcon(icon);
        
        Image image=icon.getImage();
        Graphics g=image.getGraphics();
        
        // erase
        g.setColor(Color.white);
        // Clears whatever the previous cell drew into the shared image.
        g.fillRect(0,0,width,height);
        
        // paint graph
        SimulatedActivityNode node=(SimulatedActivityNode)vector.firstElement();
        // Needed only for the activity's finished or active state, which colours the last bar.
        SimulatedActivity activity=(SimulatedActivity)node.getSimulated();
        
        Vector graphs=(Vector)vector.elementAt(1);
        for (int i=0;i<graphs.size();i++)
        {
            Time[] graph=(Time[])graphs.elementAt(i);
            long start=graph[0].getTime();
            long predicted=graph[1].getTime();
            long duration=graph[2].getTime();

            // The top half shows the predicted duration and the bottom half the actual duration.
            int halfHeight=(int)Math.round(0.5*height);
            // Pixels per time unit: with a width of 300 and a `maxTime` of 125 the coefficient is
            // 2.4, so a run starting at 50 is drawn from x = 120.
            float coef=(float)width/maxTime;
        
            int x=Math.round(start*coef);
            int w=Math.round(predicted*coef);
            
            // predicted
            
            g.setColor(Color.white);
            // Bars of 2 pixels or less would be barely visible, so a right triangle with legs of
            // `halfHeight`-1 marks the start instead; a height of 14 gives 6-pixel legs.
            if (w>2)
            {
                g.fillRect(x,0,w,halfHeight-1);
                g.setColor(Color.black);
                g.drawRect(x,0,w,halfHeight-1);
            }
            else
            {
                Polygon polygon=new Polygon();
                polygon.addPoint(x,0);
                polygon.addPoint(x+halfHeight-1,halfHeight-1);
                polygon.addPoint(x,halfHeight-1);
                polygon.addPoint(x,0);
                g.fillPolygon(polygon);
                g.setColor(Color.black);
                g.drawPolygon(polygon);
            }
            
            // duration
            
            g.setColor(Color.green);
            
            // Only the latest run reflects the activity's current state; earlier runs stay green.
            if (i==graphs.size()-1)
            {
                // Active is tested after finished, so red wins if both hold.
                if (activity.isFinished()) 
                    g.setColor(Color.yellow);
                if (activity.isActive()) 
                    g.setColor(Color.red);
            }
            
            w=Math.round(duration*coef);
            
            if (w>2)
            {
                g.fillRect(x,halfHeight,w,halfHeight-1);
                g.setColor(Color.black);
                g.drawRect(x,halfHeight,w,halfHeight-1);
            }
            else
            {
                Polygon polygon=new Polygon();
                polygon.addPoint(x,halfHeight);
                polygon.addPoint(x+halfHeight-1,halfHeight+halfHeight-1);
                polygon.addPoint(x,halfHeight+halfHeight-1);
                polygon.addPoint(x,halfHeight);
                g.fillPolygon(polygon);
                g.setColor(Color.black);
                g.drawPolygon(polygon);
            }
        }
        // Releases the image's graphics context; the icon keeps the drawn pixels.
        g.dispose();
    }
    
    /**
     * Sets the table tooltip for the cell under the pointer; it runs on every mouse move, so its
     * work grows with the number of diagrams and nodes.
     */
    protected void readDuration(Point point)
    {
        int row=table.rowAtPoint(point);
        int column=table.columnAtPoint(point);
        
        // Below the last row there is no cell, so a hint is shown instead.
        if (row<0)
        {
            table.setToolTipText(Public.texts.getString("MoveToDurationColumn"));
            return;
        }
        
        if (column==0) // activity column
        {
            // The activity column resolves the node through the same `[node, graphs]` vector as
            // the chart column.
            Vector vector=(Vector)((Vector)data.elementAt(row)).elementAt(1);
            SimulatedActivityNode node=(SimulatedActivityNode)vector.firstElement();
            
            // Scans every diagram for the node by identity; if none contains it, the previous
            // tooltip stays.
            Vector diagrams=((SimulationType)app).getSimulation().getDiagrams();
            
            Enumeration ds=diagrams.elements();
            while (ds.hasMoreElements())
            {
                Diagram diagram=(Diagram)ds.nextElement();
                
                // in this diagram?
                boolean found=false;
                Enumeration nodes=diagram.getNodes().elements();
                while (nodes.hasMoreElements())
                {
                    SimulatedNode n=(SimulatedNode)nodes.nextElement();
                    if (n==node)
                    {
                        table.setToolTipText(Public.texts.getString("Process")+": "+diagram.getName());
                        found=true;
                        break;
                    }
                }
                if (found) break;
            }
        }
        
        // Converts the pointer's x position back into a simulation time, the reverse of the
        // scaling used when painting.
        if (column==1) // duration column
        {
            Rectangle rect=table.getTableHeader().getHeaderRect(1);
            int width=rect.width;
            
            int x=point.x;
            // Moves x to the start of column 1 by removing column 0's width.
            x-=table.getTableHeader().getHeaderRect(0).width;
            
            // Also removes the intercell gap and one border pixel.
            x-=(table.getIntercellSpacing().width+1);
            
            // Time units per pixel: with a `maxTime` of 150 and a width of 300 the coefficient is
            // 0.5, so 150 pixels into the column reads 75.
            float coef=(float)maxTime/width;
            long time=Math.round(x*coef);
            // Points in the gap before the bars would give negative times, so they are clamped to
            // 0.
            if (time<0) time=0;
            
            Time actual=new Time();
            actual.setTime(time);
            table.setToolTipText(actual.toString());
        }

    }
    
    /**
     * Prints through the AWT print dialog; cancelling yields a null job and nothing happens.
     */
    public void printDiagram()
    {
        Toolkit toolkit=app.getFrame().getToolkit();
        PrintJob pjob=toolkit.getPrintJob(app.getFrame(),Public.texts.getString("Print"),null);

        if (pjob!=null) 
        {
            Graphics g=pjob.getGraphics();
            if (g!=null)
            {
                // A wait cursor is shown while the page is drawn, and the previous cursor is
                // restored afterwards.
                Cursor cursor=app.getFrame().getCursor();
                app.getFrame().setCursor(new Cursor(Cursor.WAIT_CURSOR));
                 
                // The page size comes from the print job, so the layout adapts to the selected
                // paper.
                Dimension dim=((PrintGraphics)g).getPrintJob().getPageDimension();
                g.setColor(Color.black);

                print(g,dim);
                
                g.dispose();
                
                app.getFrame().setCursor(cursor);
            }
            // Ends the job even when no graphics context was available.
            pjob.end();
        }
    }
 
    /**
     * The preview window is given this panel, presumably so it can call `print` for its rendering.
     */
    public void printPreviewDiagram()
    {
        (new SimulationPrintPreview(app,this)).show();
    }
    
    /** Prints data. */    
    public void print(Graphics g,Dimension page)
    {
        // Draws the title and the five summary lines; the height computed below must match what
        // `printHeader` uses.
        printHeader(g,page);

        int margin=30;

        // find height of header
        int fontSize=(int)Math.round(Public.FONT.getSize()*1.5);
        g.setFont(new Font(Public.FONT.getName(),Font.BOLD,fontSize));
        FontMetrics fm=g.getFontMetrics();
        // Height of the bold title line at 1.5 times the base font size.
        int height=fm.getMaxAscent()+fm.getMaxDescent();

        int headerHeight=height+margin;
        
        g.setFont(Public.FONT);
        fm=g.getFontMetrics();
        height=fm.getMaxAscent()+fm.getMaxDescent();
        
        // Adds five lines of the base font for the clock line and the four cost lines.
        headerHeight+=5*height;  // 1 (duration) +4 (costs)
        
        // Space left for rows under the header and above the bottom margin.
        int pageHeight=page.height-headerHeight-margin;
        // The left half of the page holds the activity names and the right half the charts; a
        // 600-pixel page gives 270 each.
        int pageHalfWidth=(int)Math.round((page.width/2.0))-margin;
        
        // required dimension
        Dimension required=printingBox(g);

        // scale graph
        float scaleX=(float)pageHalfWidth/required.width;
        float scaleY=(float)pageHeight/required.height;
        // The names block is shrunk to fit its half of the page and the remaining height; with a
        // 270-pixel half and 540-pixel-wide names the scale is 0.5.
        float scale=Math.min(scaleX,scaleY);
        // Never enlarged, and never below 0.17, so a long list can run off the page rather than
        // become unreadable.
        if (scale>1)
            scale=1;
        else  
            scale=Math.max(scale,0.17f);
        
        // Row height follows from the scaled font, so charts and names shrink together.
        fontSize=Math.round(Public.FONT.getSize()*scale);
        g.setFont(new Font(Public.FONT.getName(),Font.PLAIN,fontSize));
        fm=g.getFontMetrics();
        height=fm.getMaxAscent()+fm.getMaxDescent();
        
        // Rows start right below the header area.
        int y=headerHeight;

        Enumeration rs=data.elements();
        while (rs.hasMoreElements())
        {
            Vector row=(Vector)rs.nextElement();
            
            g.setColor(Color.black);
            // A separator line spans both halves above each row.
            g.drawLine(margin,y,margin+2*pageHalfWidth,y);
            
            // The chart sits in the right half, 1 pixel below the line and 2 pixels shorter than
            // the text line.
            printGraph(g,
                new Point(margin+pageHalfWidth,y+1),
                pageHalfWidth,
                height-2,
                (Vector)row.elementAt(1));
            
            // Each row advances by one line of the scaled font.
            y+=fm.getMaxAscent();   
            g.drawString(((Nameable)row.firstElement()).getName(),margin,y);
            y+=fm.getMaxDescent();
        }
        
        g.setColor(Color.black);
        g.drawLine(margin,y,margin+2*pageHalfWidth,y);
        // Vertical divider between names and charts, running from the header to the last row.
        g.drawLine(margin+pageHalfWidth,headerHeight,margin+pageHalfWidth,headerHeight+data.size()*height);
    }
    
    /** Prints header. */
    protected void printHeader(Graphics g,Dimension dim)
    {
        // lines
        String name=Public.texts.getString("Simulation");
        // Five lines, each a localized label and its value.
        String[][] header=new String[5][2];
        
        //  row column        
        header[0][0]=Public.texts.getString("ProcessDuration")+": ";
        header[1][0]=Public.texts.getString("ActivityBasedCosts")+": ";
        header[2][0]=Public.texts.getString("PassiveObjectBasedCosts")+": ";
        header[3][0]=Public.texts.getString("ActiveObjectBasedCosts")+": ";
        header[4][0]=Public.texts.getString("TotalCosts")+": ";
        
        Simulation simulation=((SimulationType)app).getSimulation();
        
        //  row column
        header[0][1]=simulation.getClock().getTime().toString();
        // Costs are printed as the `Float` string of the history's totals.
        header[1][1]=(new Float(simulation.getHistory().getActivityBasedCosts())).toString();
        header[2][1]=(new Float(simulation.getHistory().getPassiveBasedCosts())).toString();
        header[3][1]=(new Float(simulation.getHistory().getActiveBasedCosts())).toString();
        header[4][1]=(new Float(simulation.getHistory().getTotalCosts())).toString();
        
        int margin=30;
        
        // The caller's colour is restored at the end; the font is not.
        Color color=g.getColor();

        // find height of header
        int fontSize=(int)Math.round(Public.FONT.getSize()*1.5);
        g.setFont(new Font(Public.FONT.getName(),Font.BOLD,fontSize));
        FontMetrics fm=g.getFontMetrics();

        int width=fm.stringWidth(name);
        int height=fm.getMaxAscent()+fm.getMaxDescent();

        // draw header - center title 
        int x=(int)Math.round((dim.width/2.0)-(width/2.0));
        // A title wider than the page is shifted to start at the margin.
        if (x<margin) x=margin;
        int y=fm.getMaxAscent()+margin;

        g.drawString(name,x,y);
        
        // The summary lines begin one bold line below the top margin.
        y=margin+height;
        
        // draw header lines 
        g.setFont(Public.FONT);
        fm=g.getFontMetrics();
        height=fm.getMaxAscent()+fm.getMaxDescent();
 
        // find maximal width
        width=0;
        // The widest label sets a common column, so all values line up 10 pixels to its right.
        for (int i=0;i<header.length;i++)
        {
            if (fm.stringWidth(header[i][0])>width)
                width=fm.stringWidth(header[i][0]);
        }

        x=margin;
        
        for (int i=0;i<header.length;i++)
        {
            y+=fm.getMaxAscent();  
            g.drawString(header[i][0],x,y);
            g.drawString(header[i][1],x+width+10,y);
            y+=fm.getMaxDescent();
        }
        
        // Puts back the colour the caller had set.
        g.setColor(color);
    }
    
    /** Prints graph. */
    protected void printGraph(Graphics g,Point origin,int width,int height,Vector vector)
    {
        // Same drawing as `paintGraph`, but offset by `origin`, without clearing a background
        // first, and scaled with the `maxTime` from the last `update()`.
        SimulatedActivityNode node=(SimulatedActivityNode)vector.firstElement();
        SimulatedActivity activity=(SimulatedActivity)node.getSimulated();
        
        Vector graphs=(Vector)vector.elementAt(1);
        for (int i=0;i<graphs.size();i++)
        {
            Time[] graph=(Time[])graphs.elementAt(i);
            long start=graph[0].getTime();
            long predicted=graph[1].getTime();
            long duration=graph[2].getTime();

            int halfHeight=(int)Math.round(0.5*height);
            // Scales with the given width instead of the table column's width.
            float coef=(float)width/maxTime;
        
            // Every shape is shifted by the origin, so several charts can share one page.
            int x=origin.x+Math.round(start*coef);
            int w=Math.round(predicted*coef);
            
            // predicted
            
            g.setColor(Color.white);
            if (w>2)
            {
                g.fillRect(x,origin.y,w,halfHeight-1);
                g.setColor(Color.black);
                g.drawRect(x,origin.y,w,halfHeight-1);
            }
            else
            {
                Polygon polygon=new Polygon();
                polygon.addPoint(x,origin.y);
                polygon.addPoint(x+halfHeight-1,origin.y+halfHeight-1);
                polygon.addPoint(x,origin.y+halfHeight-1);
                polygon.addPoint(x,origin.y);
                g.fillPolygon(polygon);
                g.setColor(Color.black);
                g.drawPolygon(polygon);
            }
            
            // duration
            
            g.setColor(Color.green);
            
            // As on screen, only the last run is coloured by the activity's finished or active
            // state.
            if (i==graphs.size()-1)
            {
                if (activity.isFinished()) 
                    g.setColor(Color.yellow);
                if (activity.isActive()) 
                    g.setColor(Color.red);
            }
            
            w=Math.round(duration*coef);
            
            if (w>2)
            {
                g.fillRect(x,origin.y+halfHeight,w,halfHeight-1);
                g.setColor(Color.black);
                g.drawRect(x,origin.y+halfHeight,w,halfHeight-1);
            }
            else
            {
                Polygon polygon=new Polygon();
                polygon.addPoint(x,origin.y+halfHeight);
                polygon.addPoint(x+halfHeight-1,origin.y+halfHeight+halfHeight-1);
                polygon.addPoint(x,origin.y+halfHeight+halfHeight-1);
                polygon.addPoint(x,origin.y+halfHeight);
                g.fillPolygon(polygon);
                g.setColor(Color.black);
                g.drawPolygon(polygon);
            }
        }
    }
    
    /** Returns actual printing box dimension. */
    protected Dimension printingBox(Graphics g)
    {
        // Measures with the base font and then restores the caller's font.
        Font font=g.getFont();
        g.setFont(Public.FONT);
        
        FontMetrics fm=g.getFontMetrics();
        int height=fm.getMaxAscent()+fm.getMaxDescent();
        
        // The width is that of the widest activity name; with no rows it is 0.
        int width=0;
        Enumeration rs=data.elements();
        while (rs.hasMoreElements())
        {
            Vector row=(Vector)rs.nextElement();
            String label=((Nameable)row.firstElement()).getName();
            if (fm.stringWidth(label)>width)
                width=fm.stringWidth(label);
        }
        
        g.setFont(font);
        
        // The height is one base-font line per row.
        return new Dimension(width,height*data.size());
    }
}
