// Stands in for jVSTwRapper's class of this name: the plug-in's editor, a plain Swing window that
// keeps the plug-in it edits.
package jvst.wrapper;

import javax.swing.JFrame;

import jvst.wrapper.gui.VSTPluginGUIRunner;

public class VSTPluginGUIAdapter extends JFrame {

	protected VSTPluginAdapter plugin;

	public VSTPluginGUIAdapter(VSTPluginGUIRunner runner, VSTPluginAdapter plugin) throws Exception {
		this.plugin = plugin;
	}

	public void log(String s) { System.out.println(s); }
}
