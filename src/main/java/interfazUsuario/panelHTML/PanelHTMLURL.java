package interfazUsuario.panelHTML;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

/*
 * Panel que muestra una pagina HTML en un JEditorPane no editable con barras de desplazamiento.
 */
public class PanelHTMLURL extends JPanel {
	private static final long serialVersionUID = 1L;

	//Restricciones con las que el padre anade el panel; ocupa su celda y el espacio libre
	public GridBagConstraints c;

	private JEditorPane editor;

	public PanelHTMLURL() {
		super(new BorderLayout());
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		editor = new JEditorPane();
		editor.setEditable(false);
		add(new JScrollPane(editor));
	}

	public PanelHTMLURL(URL url) {
		this();
		actualizarHTML(url);
	}

	/* POST: Carga de nuevo la pagina, aunque sea la que ya se muestra; si no se puede leer
	 * muestra el error en el panel
	 */
	public void actualizarHTML(URL url) {
		try {
			if (url == null)
				throw new IOException("URL no encontrada");
			// Sin la URL anterior en el documento, setPage vuelve a leer la misma pagina; sin carga
			// asincrona en el documento, setPage abre la pagina aqui y lanza su error
			editor.getDocument().putProperty(Document.StreamDescriptionProperty, null);
			((AbstractDocument) editor.getDocument()).setAsynchronousLoadPriority(-1);
			editor.setPage(url);
		} catch (IOException e) {
			editor.setContentType("text/plain");
			editor.setText("ERROR: " + e);
		}
	}

	public JEditorPane obtenerEditorPane() {
		return editor;
	}
}
