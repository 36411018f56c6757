// Stands in for jVSTwRapper's class of this name, whose native bridge can't run here: it keeps what
// the plug-in sets up where a host (ExampleHost) can read it, and prints log lines.
package jvst.wrapper;

public abstract class VSTPluginAdapter {

	public int numInputs;
	public int numOutputs;
	public boolean canProcessReplacing;
	public int uniqueID;

	public VSTPluginAdapter(long wrapper) {
	}

	public void setNumInputs(int numInputs) { this.numInputs = numInputs; }
	public void setNumOutputs(int numOutputs) { this.numOutputs = numOutputs; }
	public void canProcessReplacing(boolean canProcessReplacing) { this.canProcessReplacing = canProcessReplacing; }
	public void setUniqueID(int uniqueID) { this.uniqueID = uniqueID; }

	public void log(String s) { System.out.println(s); }
}
