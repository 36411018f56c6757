/*
 * Builds the plugin's editor window and links it to the plugin so the audio code can reach both
 * meters. The window holds two stacked rows: a labelled correlation meter and a labelled vector
 * scope. The constructor sets the title and a fixed size, then calls init(), which publishes this
 * GUI through the plugin's gui field before creating the components.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jvst.wrapper.VSTPluginAdapter;
import jvst.wrapper.VSTPluginGUIAdapter;
import jvst.wrapper.gui.VSTPluginGUIRunner;

public class GonioCorrelationMeterGUI extends VSTPluginGUIAdapter {

  private	VSTPluginAdapter	pPlugin;

  public CorrelationMeter CorrelationMeter1;
  public VectorScope VectorScope1;

  public Component CreateComponents() {

		JPanel mainPanel = new JPanel();
		// PAGE_AXIS stacks p1, the correlation row, above p2, the scope row.
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

		JPanel p1 = new JPanel();
		JPanel p2 = new JPanel();

		mainPanel.add(p1);
		mainPanel.add(p2);

		CorrelationMeter1 = new CorrelationMeter();
		VectorScope1 = new VectorScope();

		// The meter's marker moves between x 1 and 199, and the scope draws around its centre at
		// 75,75 in a 150 by 150 area.
		CorrelationMeter1.setPreferredSize(new Dimension(200, 30));
		VectorScope1.setPreferredSize(new Dimension(150, 150));

		JLabel CorrelationLabel = new JLabel("Correlation: ");
		JLabel GoniometerLabel = new JLabel("<html>Goniometer/<br>Vector-Scope:</html>");

		p1.add(CorrelationLabel);
		p1.add(CorrelationMeter1);
		p2.add(GoniometerLabel);
		p2.add(VectorScope1);

		return mainPanel;
  }

	// Constructor
  public GonioCorrelationMeterGUI(VSTPluginGUIRunner r, VSTPluginAdapter p) throws Exception {
    super(r, p);

    log("Gonio-/Correlation-Meter <init>");
    setTitle("Gonio-/Correlation-Meter v0.6 / www.plugins.example");
    setSize(320, 250);
    setResizable( false );

    pPlugin = p;

    init();
  }


	public void init() {
		((GonioCorrelationMeter)plugin).gui = this;
		// The plugin already sees this GUI here, but the meter fields stay null until
		// CreateComponents assigns them; processReplacing checks for that null and skips copying.
		Component contents = CreateComponents();
		getContentPane().add(contents, BorderLayout.CENTER);
	}

}
