/*
 * Builds and drives the main window of a file conversion tool as a four-step wizard shown through
 * a card panel: a welcome page, a table of input files, output options, and a progress page that
 * runs the conversion. User preferences sit behind DatabaseFacade transactions. Most handlers open
 * one, read or change the preferences, then commit or roll back, and checkWizardControls re-reads
 * them to resync the widgets. The step counter currentWizardStep and the isConverting flag are
 * shared state: buttonSeguinte and buttonTraduzir both advance the counter. checkWizardControls
 * acts on its value, starting a TranslationBatch on step 3 and resetting or cancelling on the
 * transient step 4. Menus open lazily created, reused dialogs for messages, HTML texts, options
 * and preference import and export.
 */
package pt.jaltaren.translator.gui;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.html.HTMLEditorKit;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

import pt.jaltaren.translator.business.exception.TranslatorBusinessUserException;
import pt.jaltaren.translator.business.facade.BusinessFacade;
import pt.jaltaren.translator.business.facade.TranslationBatch;
import pt.jaltaren.translator.business.facade.TranslationBatchWorkItem;
import pt.jaltaren.translator.business.facade.TranslatorListener;
import pt.jaltaren.translator.business.io.DocumentSelectionType;
import pt.jaltaren.translator.business.text.Dialect;
import pt.jaltaren.translator.data.DatabaseException;
import pt.jaltaren.translator.data.DatabaseFacade;
import pt.jaltaren.translator.data.Transaction;
import pt.jaltaren.translator.data.domain.ConfigurationData;
import pt.jaltaren.translator.data.domain.Preferences;
import pt.jaltaren.translator.gui.conversiontable.ConversionTableModel;
import pt.jaltaren.translator.gui.dialog.AskOkCancelDialog;
import pt.jaltaren.translator.gui.dialog.BrowserLauncher;
import pt.jaltaren.translator.gui.dialog.FileOpener;
import pt.jaltaren.translator.gui.dialog.HtmlViewerDialog;
import pt.jaltaren.translator.gui.dialog.ShowHtmlMessageDialog;
import pt.jaltaren.translator.gui.dialog.ShowMessageDialog;
import pt.jaltaren.translator.gui.dialog.TranslatorFrameAboutBox;
import pt.jaltaren.translator.gui.inputfiles.InputFilesCellEditor;
import pt.jaltaren.translator.gui.inputfiles.InputFilesCellRenderer;
import pt.jaltaren.translator.gui.inputfiles.InputFilesEncoding;
import pt.jaltaren.translator.gui.inputfiles.InputFilesTableModel;
import pt.jaltaren.translator.gui.options.TranslatorAdvancedConfigurationsFrame;

/**
 * The application's main frame.
 */
public class TranslatorFrameView extends FrameView {
	
	/**
	 * Index of the wizard card on screen: 0 to 3 match the cards card0 to card3. It briefly
	 * reaches 4 when buttonSeguinte or buttonTraduzir is pressed on step 3. checkWizardControls
	 * treats 4 as a reset or cancel request and then moves the counter back to 1 or 3.
	 */
	private int currentWizardStep = 0;
	private JDialog aboutBox;
	private TranslatorAdvancedConfigurationsFrame translatorAdvancedConfigurationsFrame;
	private JDialog browseInputFileBox;
	private ShowMessageDialog messageDialog;
	private ShowHtmlMessageDialog htmlMessageDialog;
	private AskOkCancelDialog askOkCancelDialog;
	private JFileChooser fileChooser;
	/**
	 * Last directory picked in clickedOutputDirectoryButton. Its path is copied into
	 * directorioLabel, and the label text, not this field, is what gets saved and used for output
	 * paths.
	 */
	private File outputDirectory;
	private JFileChooser outputDirectoryFileChooser;
	private JFileChooser preferencesFileChooser;
	private HtmlViewerDialog htmlViewerDialog;
	/**
	 * Icon read from the class path in the constructor; stays null if reading fails.
	 */
	private BufferedImage iconImage = null;
	/**
	 * True from the moment a batch is submitted until the listener has seen a result for every
	 * file or the batch is cancelled. On step 4 it decides between cancelling and resetting.
	 */
	private boolean isConverting = false;
	/**
	 * Batch submitted by the last step-3 run, kept so that step 4 can pass it to cancelBatch.
	 */
	private TranslationBatch batch = null;
	private JLabel statusBar = null;

	/**
	 * Filters created once together with fileChooser. showBrowseNewInputBox compares the chosen
	 * filter against these exact instances to pick the DocumentSelectionType for the added files.
	 */
	private FileChooserConvertibleFilter inputDefaultFileFilter = null;
	private InputPlainTextFileFilter inputPlainTextFileFilter = null;
	private InputTagTextFileFilter inputTagTextFileFilter = null;
	
    /**
     * Builds the widgets, picks the first wizard card from the stored preferences and loads the
     * welcome HTML. It then sets up both tables, syncs the dialect menu, sets icon and title, and
     * registers a check for newer versions when the window opens. Database failures here are
     * printed and skipped, so the window still opens with default widget states.
     */
    public TranslatorFrameView(SingleFrameApplication app) {
        super(app);

        // Must run first: every widget field used below is null until initComponents creates it.
        initComponents();

		// Declared outside the try so the finally block can roll it back after either a normal run
		// or a DatabaseException.
		Transaction tran = null;
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Start a new transation.
			tran = coreControl.getTransaction();
			// start opens the transaction and returns the configuration data it reads. Edits to
			// that object are kept only by commit, so this read-only block ends in rollback.
			ConfigurationData configData = tran.start();
			
			// Check if we need to show the wizard screen.
			if(!configData.getPreferences().isHideWelcomeScreen()) {
				// A user who asked to hide the welcome page starts at card1, the input file list,
				// instead of card0, and the checkbox is set to match. checkWizardControls, called
				// at the end of the constructor, sets the checkbox again from the stored editing
				// value.
				showWizardScreen(0);
				welcomeNoShowCheckBox.setSelected(false);
			} else {
				showWizardScreen(1);
				welcomeNoShowCheckBox.setSelected(true);
			}

			// Display the HTML data.
	        HTMLEditorKit kit = new HTMLEditorKit();
	        // The content type and HTML kit are set before setText so the welcome text is parsed
	        // as UTF-8 HTML rather than shown as plain text. The text itself depends on the stored
	        // editing dialect.
	        welcomeHtmlEditorPane.setContentType("text/html; charset=UTF-8");
	        welcomeHtmlEditorPane.setEditorKit(kit);
	        welcomeHtmlEditorPane.setText(coreControl.getWelcomeHtml(configData.getPreferences().getEditingDialect()));
	        // Moves the caret to the start so the scroll pane shows the top of the page instead of
	        // wherever setText left it.
	        welcomeHtmlEditorPane.setCaretPosition(0);
	        // Borrows a button's background so the read-only pane blends with the surrounding
	        // panels.
	        welcomeHtmlEditorPane.setBackground(buttonTraduzir.getBackground());

	    	// Only ACTIVATED events, that is clicks, open a link through BrowserLauncher; ENTERED
	    	// and EXITED hover events are ignored.
	    	welcomeHtmlEditorPane.addHyperlinkListener(new HyperlinkListener() {
				public void hyperlinkUpdate(HyperlinkEvent evt) {
					if(evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						BrowserLauncher.openURL(evt.getURL().toString());
					}
				}
	    	});
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			// Rolls back on every path, since nothing in this block changes the preferences.
			// Setting tran to null lets the later block reuse the variable.
			try {
				if (tran != null) {
					tran.rollback();
					tran = null;
				}
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		}

		// The input table.
        inputFilesTable.setColumnSelectionAllowed(false);
        // Whole rows are selected, never single cells or columns, so getSelectedRows in
        // removeInputFile and checkWizardControls returns row indexes only.
        inputFilesTable.setCellSelectionEnabled(false);
        inputFilesTable.setRowSelectionAllowed(true);

        // Column order is fixed because the code addresses columns by index 0 and 1 when setting
        // widths.
        inputFilesTable.getTableHeader().setReorderingAllowed(false);
        inputFilesTable.getTableHeader().getColumnModel().setColumnSelectionAllowed(false);

		// Create the table model with the data.
		InputFilesTableModel tableModel = new InputFilesTableModel();
        // Replaces the placeholder four-column model that initComponents installed. Later code
        // reads files, encodings and selection types back from the table's current model.
        inputFilesTable.setModel(tableModel);
        
        // Let the table to adjust its own size.
        inputFilesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // With AUTO_RESIZE_LAST_COLUMN only the last column absorbs size changes. Column 0 may
        // grow up to 3000 pixels, while column 1 is pinned at 80 by giving it the same preferred
        // and maximum width.
        inputFilesTable.
            getColumnModel().getColumn(0).setPreferredWidth(100);
        inputFilesTable.
            getColumnModel().getColumn(0).setMaxWidth(3000);
        inputFilesTable.
            getColumnModel().getColumn(1).setPreferredWidth(80);
        inputFilesTable.
            getColumnModel().getColumn(1).setMaxWidth(80);
        
        // Assign a renderer class to the input files table.
        inputFilesTable.setDefaultRenderer(InputFilesEncoding.class, new InputFilesCellRenderer());
        // Renderers are chosen by the column class the model reports, so any column of type
        // InputFilesEncoding or DocumentSelectionType is drawn by an InputFilesCellRenderer.
        inputFilesTable.setDefaultRenderer(DocumentSelectionType.class, new InputFilesCellRenderer());
        // The custom editor is registered only for the encoding column class; selection-type cells
        // get no custom editor here.
        inputFilesTable.setDefaultEditor(InputFilesEncoding.class, new InputFilesCellEditor());
        // Each selection change reruns checkWizardControls so removeButton follows whether any row
        // is selected. That method builds and submits a batch when the step is 3, and this
        // listener runs that path too if a selection change arrives on step 3.
        inputFilesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent ev) {
				checkWizardControls();
			}
        });
        inputFilesTable.repaint();

		// The convertion status for the various input files.
        conversionResultTable.setRowSelectionAllowed(true);
        // The results table also selects whole rows so that a double-click maps to one row index.
        conversionResultTable.setColumnSelectionAllowed(false);
        conversionResultTable.setCellSelectionEnabled(false);
        conversionResultTable.getTableHeader().setReorderingAllowed(false);
        conversionResultTable.getTableHeader().getColumnModel().setColumnSelectionAllowed(false);
    	// A double-click looks up the output file of the selected row in the ConversionTableModel
    	// and hands it to FileOpener.openFile.
    	conversionResultTable.addMouseListener(new MouseAdapter() {
    		public void mouseClicked(MouseEvent evt) {
    			if(evt.getClickCount() == 2) {
    				int selectedRow = conversionResultTable.getSelectedRow();
    				System.out.println("Selected row: " + selectedRow);
    				// getSelectedRow returns -1 when no row is selected, for example after a
    				// double-click below the last row, and then nothing is opened.
    				if(selectedRow != -1) {
    					// By the time card3 is visible, step 3 has replaced the placeholder model
    					// with a ConversionTableModel, which this cast relies on.
    					ConversionTableModel outTableModel = (ConversionTableModel) conversionResultTable.getModel();
    					FileOpener.openFile(outTableModel.getOutputFile(selectedRow));
    				}
    			}
    		}
    	});
		
        // Check the radio buttons.
		try {
			// A second, separate read of the editing dialect to select the matching country menu
			// item. This transaction is rolled back right after the read and before the widgets
			// are touched.
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Start a new transation.
			tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();
			String dialect = configData.getPreferences().getEditingDialect();
			tran.rollback();
			// Any value other than PT, including BR, selects the Brazil item. Both items sit in
			// dialectButtonGroup, so selecting one clears the other.
			if(dialect.equals("PT")) {
				paisPortugalMenuItem.setSelected(true);
			} else {
				paisBrazilMenuItem.setSelected(true);
			}
		} catch (DatabaseException e) {
			e.printStackTrace();
		}

		// Set the application icon.
		try {
	    	// The icon is read as a class-path resource, so it is found inside a packaged jar as
	    	// well as in a source tree. An IOException is only printed and the frame keeps its
	    	// default icon.
	    	iconImage = ImageIO.read(this.getClass().getClassLoader().getResource("pt/jaltaren/translator/gui/resources/icone_lince_32.png"));
	    	this.getFrame().setIconImage(iconImage);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Check the translation wizard controls.
        checkWizardControls();
        
        // Set the application name and version.
    	StringBuilder titleBuilder = new StringBuilder("Lince");
		// If the version cannot be read, the exception is swallowed and the title is just the base
		// name without the bracketed version.
		try {
			titleBuilder.append(" (" +  DatabaseFacade.getInstance().getAppVersion() + ")");
		} catch (DatabaseException e) {
		}
    	this.getFrame().setTitle(titleBuilder.toString());

    	// Add a window opened listener to check for updated versions.
    	this.getFrame().addWindowListener(new WindowAdapter() {
			// AWT fires windowOpened only the first time the window becomes visible, so the
			// newer-version check and its message run once per run of the application.
			public void windowOpened(WindowEvent e) {
				super.windowOpened(e);
				try {
					// A DatabaseException from this check is only printed; no message is shown in
					// that case.
					boolean isThereNewerVersion = DatabaseFacade.getInstance().isThereANewerAppVersion();
					if(isThereNewerVersion) {
						showHtmlMessage("Nova versão da aplicação", JOptionPane.INFORMATION_MESSAGE, "Foi disponibilizada uma nova versão do Lince. "
								+ "Pode transferir a nova versão a partir do <a href=\"http://downloads.example/?action=lince\">Portal da Língua Portuguesa</a> e proceder à sua instalação.");
					}
				} catch (DatabaseException e1) {
					e1.printStackTrace();
				}
		    	System.out.println("window opened: " + System.currentTimeMillis());
			}
    	});

    	System.out.println("finished constructor: " + System.currentTimeMillis());
	}

	/**
	 * Creates the about box on first use, centred on the main frame, and reuses the same dialog on
	 * later calls.
	 */
	@Action
	public void showAboutBox() {
		if (aboutBox == null) {
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			aboutBox = new TranslatorFrameAboutBox(mainFrame);
			aboutBox.setLocationRelativeTo(mainFrame);
		}
		TranslatorFrame.getApplication().show(aboutBox);
	}
	
	/**
	 * Stores PT as the editing dialect and reloads the welcome page in that dialect. If start or
	 * getWelcomeHtml throws, commit is skipped and the stored dialect stays as it was. The page
	 * text is replaced before commit runs.
	 */
	@Action
	public void setDialectPortugal() {
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Start a new transation.
			Transaction tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();

			// Set the portuguese dialect.
			configData.getPreferences().setEditingDialect("PT");
	        
	        // Display the HTML data.
	        welcomeHtmlEditorPane.setText(coreControl.getWelcomeHtml(configData.getPreferences().getEditingDialect()));
	        welcomeHtmlEditorPane.repaint();
	        
			// Commit keeps the new dialect, which later reads pick up: the HTML viewers, the
			// welcome page and the Dialect chosen when step 3 builds a batch.
			tran.commit();
			paisBrazilMenuItem.setSelected(false);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same steps as setDialectPortugal with BR, which step 3 maps to BRAZILIAN_PORTUGUESE when it
	 * builds a batch.
	 */
	@Action
	public void setDialectBrazil() {
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Start a new transation.
			Transaction tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();

			// Set the brazilian dialect.
			configData.getPreferences().setEditingDialect("BR");
	        
	        // Display the HTML data.
	        welcomeHtmlEditorPane.setText(coreControl.getWelcomeHtml(configData.getPreferences().getEditingDialect()));
	        welcomeHtmlEditorPane.repaint();
	        
			tran.commit();
			paisBrazilMenuItem.setSelected(false);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a Java properties file chosen by the user, turns it into Preferences and stores it
	 * through updatePreferences. It then syncs the country menu and the wizard widgets. An IO or
	 * database error shows a warning and returns, so a failed import never reaches the success
	 * message; cancelling shows nothing.
	 */
	@Action
	public void importPreferences() {
		// The preferences chooser is shared with exportPreferences, which is why title, button
		// text and filter are set again on every call.
		if (preferencesFileChooser == null) {
			preferencesFileChooser = new JFileChooser();
		}

		// Set the specific dialog properties.
		preferencesFileChooser.setDialogTitle("Importar preferências...");
		preferencesFileChooser.setApproveButtonText("Importar");
		preferencesFileChooser.setMultiSelectionEnabled(false);
		preferencesFileChooser.setFileFilter(new FileChooserPreferencesFilter(preferencesFileChooser));
		       
		// Open the dialog.
		int returnVal = preferencesFileChooser.showOpenDialog(TranslatorFrame.getApplication().getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    File preferencesFile = preferencesFileChooser.getSelectedFile();
		    InputStream inStream = null;
		    try {
		    	inStream = new FileInputStream(preferencesFile);
				Properties properties = new Properties();
				// Properties.load reads the key=value text format that exportPreferences writes
				// with Properties.store, so a file exported there can be imported back here.
				properties.load(inStream);
				
				// Get the database to import the preferences.
				DatabaseFacade coreControl = DatabaseFacade.getInstance();

				// The new Preferences is built from the loaded properties alone and handed to
				// updatePreferences, outside any transaction opened in this class.
				Preferences newPreferences = new Preferences(properties);
				coreControl.updatePreferences(newPreferences);
				
				// A file without a dialect leaves the menu selection as it is. PT selects Portugal
				// and any other value selects Brazil.
				if(newPreferences.getDialect() != null) {
					if(newPreferences.getDialect().equals("PT")) {
						paisPortugalMenuItem.setSelected(true);
					} else {
						paisBrazilMenuItem.setSelected(true);
					}
				}
				
				// Check the wizard controls.
				checkWizardControls();
			} catch (IOException e) {
				e.printStackTrace();
				showMessage("Importar Preferências...", JOptionPane.WARNING_MESSAGE, "Ocorreu um erro durante a importação das preferências.");
				// Returning here skips the success message; the finally block still closes the
				// stream.
				return;
			} catch (DatabaseException e) {
				e.printStackTrace();
				showMessage("Importar Preferências...", JOptionPane.WARNING_MESSAGE, "Ocorreu um erro durante a importação das preferências.");
				return;
			} finally {
				// The stream is closed on every path. A failure while closing is ignored because
				// the data has already been read or the import has already failed.
				if(inStream != null) {
					try { inStream.close(); } catch(IOException e) {}
				}
			}

		    // Everything done, just show a final message.
			showMessage("Importar Preferências...", JOptionPane.INFORMATION_MESSAGE, "As preferências foram importadas com sucesso.");
		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
		    // Option cancelled.
		} else if (returnVal == JFileChooser.ERROR_OPTION) {
			// ERROR_OPTION means the chooser closed because of an error rather than a choice, so
			// the user gets the same warning as a failed import.
			showMessage("Importar Preferências...", JOptionPane.WARNING_MESSAGE, "Ocorreu um erro durante a importação das preferências.");
		}
	}
	
	/**
	 * Reads the current preferences as Properties before showing any dialog, so a database failure
	 * aborts without asking for a file. The chosen name gets a .ilt extension when it lacks one.
	 * An existing file is overwritten only after an OK answer, and the properties are then written
	 * with Properties.store.
	 */
	@Action
	public void exportPreferences() {
		// Get the preferences that we will need to output.
		Properties preferences = null;
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			// Start a new transation in read-only mode.
			Transaction tran = coreControl.getTransaction();
			// Only the Properties view of the preferences is kept; the transaction is rolled back
			// since nothing was changed.
			preferences = tran.start().getPreferences().getProperties();
			tran.rollback();
		} catch (DatabaseException e) {
			e.printStackTrace();
			showMessage("Exportar Preferências...", JOptionPane.WARNING_MESSAGE, "Ocorreu um erro durante a exportação das preferências.");
			// Returns before the chooser opens, so the user is never asked for a file that could
			// not be filled.
			return;
		}
		
		// Initialize the file chooser if needed.
		if (preferencesFileChooser == null) {
			preferencesFileChooser = new JFileChooser();
		}

		// Set the specific dialog properties.
		preferencesFileChooser.setDialogTitle("Exportar preferências...");
		preferencesFileChooser.setApproveButtonText("Exportar");
		preferencesFileChooser.setMultiSelectionEnabled(false);
		preferencesFileChooser.setFileFilter(new FileChooserPreferencesFilter(preferencesFileChooser));
		       
		// Open the dialog.
		int returnVal = preferencesFileChooser.showOpenDialog(TranslatorFrame.getApplication().getMainFrame());
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    File file = preferencesFileChooser.getSelectedFile();
		    // The check ignores case, so report.ILT is kept as is, while report becomes report.ilt
		    // in the same parent directory.
		    if(!file.getName().toLowerCase().endsWith(".ilt")) {
		    	file = new File(file.getParent() + File.separator + file.getName() + ".ilt");
		    }
		    
		    boolean okToWrite = true;
		    // Only an existing file triggers the question. The answer is compared with RET_OK, so
		    // any other return status leaves okToWrite false and nothing is written.
		    if(file.exists()) {
		    	int result = askMessage("Exportar Preferências...", JOptionPane.QUESTION_MESSAGE, "Este ficheiro já existe. Deseja sobrescrever?");
		    	// Only a confirmation allows overwriting.
		    	if(result != AskOkCancelDialog.RET_OK) {
		    		okToWrite = false;
		    	}
		    }
		    
		    if(okToWrite) {
			    OutputStream out = null;
			    try {
			    	out = new FileOutputStream(file);
			    	// store writes every key=value pair plus a date comment line; the null
			    	// argument adds no further comment.
			    	preferences.store(out, null);
			    } catch (IOException e) {
			    	e.printStackTrace();
			    	showMessage("Exportar Preferências...", JOptionPane.WARNING_MESSAGE, "Ocorreu um erro durante a exportação das preferências.");
			    	// Returns so the success message is not shown; the finally block still closes
			    	// the stream.
			    	return;
			    } finally {
			    	if(out != null) {
			    		try { out.close(); } catch(IOException e) {}
			    	}
			    }
	
			    // Everything done, just show a final message.
			    showMessage("Exportar Preferências...", JOptionPane.INFORMATION_MESSAGE, "As preferências foram exportadas com sucesso.");
		    }
		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
		    // Option cancelled.
		} else if (returnVal == JFileChooser.ERROR_OPTION) {
			showMessage("Exportar Preferências...", JOptionPane.WARNING_MESSAGE, "Ocorreu um erro durante a exportação das preferências.");
		}
	}
	
	/**
	 * Shows the HTML from getApresentacaoAcordoHtml for the stored editing dialect in the shared
	 * htmlViewerDialog. The dialog is modal, so setVisible blocks until the user closes it, and
	 * the read transaction stays open until then. The finally block rolls it back on every path,
	 * including after a DatabaseException.
	 */
	@Action
	public void showAcordoOrtografico() {
		Transaction tran = null;
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Create the dialog if necessary.
			if(htmlViewerDialog == null) {
				JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
				// htmlViewerDialog is shared by showAcordoOrtografico, showCriterios, showTextoAO
				// and showAjuda. Whichever runs first creates it, and each call replaces its title
				// and HTML.
				htmlViewerDialog = new HtmlViewerDialog(mainFrame, true);
				htmlViewerDialog.setLocationRelativeTo(mainFrame);
			}

			// Get a transaction for reading.
			tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();
			
			// Set the dialog message to show.
			htmlViewerDialog.setMessage("Apresentação do acordo ortográfico",
					coreControl.getApresentacaoAcordoHtml(configData.getPreferences().getEditingDialect()));

			// Show the dialog.
			htmlViewerDialog.setVisible(true);
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			if(tran != null) {
				try { tran.rollback(); } catch(DatabaseException e) { }
			}
		}
	}
	
	/**
	 * Same flow as showAcordoOrtografico, with the HTML from getCriteriosHtml and its own title.
	 */
	@Action
	public void showCriterios() {
		Transaction tran = null;
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Create the dialog if necessary.
			if(htmlViewerDialog == null) {
				JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
				htmlViewerDialog = new HtmlViewerDialog(mainFrame, true);
				htmlViewerDialog.setLocationRelativeTo(mainFrame);
			}

			// Get a transaction for reading.
			tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();
			
			// Set the dialog message to show.
			htmlViewerDialog.setMessage("Critérios de aplicação das normas ortográficas ao Lince",
					coreControl.getCriteriosHtml(configData.getPreferences().getEditingDialect()));

			// Show the dialog.
			htmlViewerDialog.setVisible(true);
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			if(tran != null) {
				try { tran.rollback(); } catch(DatabaseException e) { }
			}
		}
	}

	/**
	 * Same flow as showAcordoOrtografico, with the HTML from getTextoAOHtml and its own title.
	 */
	@Action
	public void showTextoAO() {
		Transaction tran = null;
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();

			// Create the dialog if necessary.
			if(htmlViewerDialog == null) {
				JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
				htmlViewerDialog = new HtmlViewerDialog(mainFrame, true);
				htmlViewerDialog.setLocationRelativeTo(mainFrame);
			}

			// Get a transaction for reading.
			tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();
			
			// Set the dialog message to show.
			htmlViewerDialog.setMessage("Acordo ortográfico",
					coreControl.getTextoAOHtml(configData.getPreferences().getEditingDialect()));

			// Show the dialog.
			htmlViewerDialog.setVisible(true);
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			if(tran != null) {
				try { tran.rollback(); } catch(DatabaseException e) { }
			}
		}
	}
	
	/**
	 * Same flow, with the HTML from getAjudaHtml, and reachable through Ctrl+1 set in
	 * initComponents. Here the transaction is rolled back before the modal dialog opens, so no
	 * transaction is held while the help is on screen.
	 */
	@Action
	public void showAjuda() {
		Transaction tran = null;
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Create the dialog if necessary.
			if(htmlViewerDialog == null) {
				JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
				htmlViewerDialog = new HtmlViewerDialog(mainFrame, true);
				htmlViewerDialog.setLocationRelativeTo(mainFrame);
			}

			// Get a transaction for reading.
			tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();
			
			// Set the dialog message to show.
			htmlViewerDialog.setMessage("Ajuda", coreControl.getAjudaHtml(configData.getPreferences().getEditingDialect()));

			// Rollback the current transaction.
			tran.rollback();

			// Show the dialog.
			htmlViewerDialog.setVisible(true);
		} catch (DatabaseException e) {
			e.printStackTrace();
		} finally {
			// Be sure to close the transaction if necessary.
			if(tran != null) {
				try { tran.rollback(); } catch(DatabaseException e) { }
			}
		}
	}

	/**
	 * Shows a plain message in one ShowMessageDialog that is created on first use and reused; each
	 * call replaces its type, text and title. Import, export, directory-choice and conversion
	 * errors all go through here.
	 */
	public void showMessage(String title, int messageType, String message) {
		// Create the dialog if necessary.
		if(messageDialog == null) {
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			messageDialog = new ShowMessageDialog(mainFrame, true);
			messageDialog.setLocationRelativeTo(mainFrame);
		}

		messageDialog.setMessage(messageType, message);
		messageDialog.setTitle(title);
		TranslatorFrame.getApplication().show(messageDialog);
	}

	/**
	 * Same as showMessage but with a ShowHtmlMessageDialog, so the message may carry HTML such as
	 * the link in the newer-version notice.
	 */
	public void showHtmlMessage(String title, int messageType, String message) {
		// Create the dialog if necessary.
		if(htmlMessageDialog == null) {
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			htmlMessageDialog = new ShowHtmlMessageDialog(mainFrame, true);
			htmlMessageDialog.setLocationRelativeTo(mainFrame);
		}

		htmlMessageDialog.setMessage(messageType, message);
		htmlMessageDialog.setTitle(title);
		TranslatorFrame.getApplication().show(htmlMessageDialog);
	}

	/**
	 * Returns the dialog's status as read right after show returns. That value is the user's
	 * answer only when show blocks until the dialog closes. exportPreferences treats RET_OK as
	 * confirmation.
	 */
	public int askMessage(String title, int messageType, String message) {
		// Create the dialog if necessary.
		if(askOkCancelDialog == null) {
			// Created on first use with the modal flag and reused. Each call replaces message and
			// title, and the status is read back from this shared instance.
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			askOkCancelDialog = new AskOkCancelDialog(mainFrame, true);
			askOkCancelDialog.setLocationRelativeTo(mainFrame);
		}

		askOkCancelDialog.setMessage(messageType, message);
		askOkCancelDialog.setTitle(title);

		TranslatorFrame.getApplication().show(askOkCancelDialog);
		return askOkCancelDialog.getReturnStatus();
	}

	 /**
	  * Opens the multi-select file chooser and tags each chosen file with the
	  * DocumentSelectionType of the filter in use. It adds the files not already listed, then
	  * rebuilds the table model and rechecks the wizard controls. Cancelling changes nothing.
	  */
	 @Action
	 public void showBrowseNewInputBox() {
		// Create the modal dialog if necessary.
		if(browseInputFileBox == null) {
			// Create the file chooser if necessary.
			if(fileChooser == null) {
				fileChooser = new JFileChooser();
				// The chooser and its three filters are created together once and reused, so the
				// filter fields stay the exact instances the chooser reports back.
				fileChooser.setMultiSelectionEnabled(true);

				// Set the specific dialog properties.
				fileChooser.setDialogTitle("Adicionar ficheiro...");
				fileChooser.setApproveButtonText("Adicionar");
				// Without the accept-all filter the user must pick one of the three filters, each
				// mapping to one selection type.
				fileChooser.setAcceptAllFileFilterUsed(false);
				
				inputDefaultFileFilter = new FileChooserConvertibleFilter(fileChooser);
				inputPlainTextFileFilter = new InputPlainTextFileFilter(fileChooser);
				inputTagTextFileFilter = new InputTagTextFileFilter(fileChooser);
				
				fileChooser.addChoosableFileFilter(inputDefaultFileFilter);
				fileChooser.addChoosableFileFilter(inputPlainTextFileFilter);
				fileChooser.addChoosableFileFilter(inputTagTextFileFilter);
			}

			// Each opening starts from the default filter, whatever filter the user picked last
			// time.
			fileChooser.setFileFilter(inputDefaultFileFilter);
			
			// Open the dialog.
			int returnVal = fileChooser.showOpenDialog(TranslatorFrame.getApplication().getMainFrame());
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				// getFileFilter returns the filter active when the user approved, compared by
				// identity below. A filter other than the three leaves selectionType null.
				FileFilter selectedFilter = fileChooser.getFileFilter();
				DocumentSelectionType selectionType = null;
		        if(selectedFilter == inputDefaultFileFilter) {
		        	System.out.println("inputDefaultFileFilter");
		        	selectionType = DocumentSelectionType.DEFAULT;
		        } else if(selectedFilter == inputPlainTextFileFilter) {
		        	selectionType = DocumentSelectionType.PLAIN_TEXT;
		        	System.out.println("inputPlainTextFileFilter");
		        } else if(selectedFilter == inputTagTextFileFilter) {
		        	selectionType = DocumentSelectionType.TAGGED_TEXT;
		        	System.out.println("inputTagTextFileFilter");
		        }

				File[] selectedFiles = fileChooser.getSelectedFiles();
				for(int count = 0; count < selectedFiles.length; count++) {
					InputFilesTableModel tableModel = (InputFilesTableModel)inputFilesTable.getModel();
					// containsFile skips files already listed, so adding the same file twice keeps
					// one row with its first selection type.
					if(!tableModel.containsFile(selectedFiles[count])) {
						tableModel.addFile(selectedFiles[count], selectionType);
					}
				}

				// The model is replaced by a new InputFilesTableModel built from the current one.
				// Installing a model makes JTable recreate its columns, since
				// autoCreateColumnsFromModel is on by default. That drops earlier width settings,
				// which is why the column 1 widths are set again right after.
				inputFilesTable.setModel(new InputFilesTableModel((InputFilesTableModel)inputFilesTable.getModel()));
	            // After an add, column 1 gets 120 pixels; removeInputFile and the step-4 reset set
	            // it back to 80.
	            inputFilesTable.
	                getColumnModel().getColumn(1).setPreferredWidth(120);
	            inputFilesTable.
	                getColumnModel().getColumn(1).setMaxWidth(120);

				inputFilesTable.repaint();
				checkWizardControls();
			}
		}
	 }

	 /**
	  * Removes every selected row, then rebuilds the model as showBrowseNewInputBox does, so the
	  * widths are reapplied and the wizard buttons refreshed.
	  */
	 @Action
	 public void removeInputFile() {
		int[] selectedIndexes = inputFilesTable.getSelectedRows();
		// Rows are removed from the highest selected index down. With rows 1 and 3 selected,
		// removing 3 first leaves row 1 in place; removing 1 first would shift the old row 3 to
		// index 2 and remove the wrong file.
		for(int count = selectedIndexes.length - 1; count >= 0; count--) {
			((InputFilesTableModel)inputFilesTable.getModel()).removeFile(selectedIndexes[count]);
		}
		inputFilesTable.setModel(new InputFilesTableModel((InputFilesTableModel)inputFilesTable.getModel()));

        inputFilesTable.
            getColumnModel().getColumn(1).setPreferredWidth(80);
        inputFilesTable.
            getColumnModel().getColumn(1).setMaxWidth(80);
        
		inputFilesTable.repaint();
		// Refreshes removeButton and buttonSeguinte, which is disabled once the list is empty.
		checkWizardControls();
	 }

	 /**
	  * Records the step and flips rightCardPanel to the card named card plus the number, matching
	  * the names given in initComponents. CardLayout.show does nothing for a name with no card, so
	  * step 4 leaves card3 on screen.
	  */
	 public void showWizardScreen(int wizardScreenName) {
		 this.currentWizardStep = wizardScreenName;
		 
		((CardLayout)rightCardPanel.getLayout()).show(rightCardPanel, "card" + wizardScreenName);
	 }
	 
	 /**
	  * Goes back one card and refreshes the controls. There is no lower bound here, but
	  * checkWizardControls disables buttonAnterior on steps 0 and 3.
	  */
	 @Action
	 public void clickedAnteriorButton() {
		 currentWizardStep--;
		 showWizardScreen(currentWizardStep);
		 checkWizardControls();
	 }
	 
	 /**
	  * Bound to both buttonSeguinte and buttonTraduzir. On step 0 it first saves the welcome
	  * checkbox. It then advances the step, shows that card and lets checkWizardControls act on
	  * the new step, which starts the conversion on step 3 and resets or cancels on step 4.
	  */
	 @Action
	 public void clickedSeguinteButton() {
		 // Save the preference selection.
		 if(currentWizardStep == 0) {
			 try {
				DatabaseFacade coreControl = DatabaseFacade.getInstance();
				// Start a new transation.
				Transaction tran = coreControl.getTransaction();
				ConfigurationData configData = tran.start();
				// Commit keeps the checkbox state in the stored preferences; a DatabaseException
				// is printed and the step still advances.
				configData.getPreferences().setEditingHideWelcomeScreen(welcomeNoShowCheckBox.isSelected());
				tran.commit();
			} catch (DatabaseException e) {
				e.printStackTrace();
			}
		 }

		 currentWizardStep++;
		 showWizardScreen(currentWizardStep);
		 checkWizardControls();
	 }

	 /**
	  * Opens the shared, lazily created TranslatorAdvancedConfigurationsFrame. The four
	  * showOptions methods differ only in the three flags passed to setData: first only, second
	  * only, third only, or all three. The dialog is created modal.
	  */
	 @Action
	 public void showOptionsPreferences() {
		// Create the configurations dialog if necessary.
		if(translatorAdvancedConfigurationsFrame == null) {
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			translatorAdvancedConfigurationsFrame = new TranslatorAdvancedConfigurationsFrame(mainFrame, true);
			translatorAdvancedConfigurationsFrame.setLocationRelativeTo(mainFrame);
		}
		
		translatorAdvancedConfigurationsFrame.setData(true, false, false);

		translatorAdvancedConfigurationsFrame.setVisible(true);
	 }

	 /**
	  * Same as showOptionsPreferences, with only the second setData flag set.
	  */
	 @Action
	 public void showOptionsExclusions() {
		// Create the configurations dialog if necessary.
		if(translatorAdvancedConfigurationsFrame == null) {
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			translatorAdvancedConfigurationsFrame = new TranslatorAdvancedConfigurationsFrame(mainFrame, true);
			translatorAdvancedConfigurationsFrame.setLocationRelativeTo(mainFrame);
		}

		translatorAdvancedConfigurationsFrame.setData(false, true, false);

		translatorAdvancedConfigurationsFrame.setVisible(true);
	 }
	 
	 
	 /**
	  * Same as showOptionsPreferences, with only the third setData flag set.
	  */
	 @Action
	 public void showOptionsFootnote() {
		// Create the configurations dialog if necessary.
		if(translatorAdvancedConfigurationsFrame == null) {
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			translatorAdvancedConfigurationsFrame = new TranslatorAdvancedConfigurationsFrame(mainFrame, true);
			translatorAdvancedConfigurationsFrame.setLocationRelativeTo(mainFrame);
		}
		
		translatorAdvancedConfigurationsFrame.setData(false, false, true);

		translatorAdvancedConfigurationsFrame.setVisible(true);
	 }
	 
	 /**
	  * Bound to configButton2 and passes all three flags; checkWizardControls disables that button
	  * during step 3.
	  */
	 @Action
	 public void showOptionsAll() {
		// Create the configurations dialog if necessary.
		if(translatorAdvancedConfigurationsFrame == null) {
			JFrame mainFrame = TranslatorFrame.getApplication().getMainFrame();
			translatorAdvancedConfigurationsFrame = new TranslatorAdvancedConfigurationsFrame(mainFrame, true);
			translatorAdvancedConfigurationsFrame.setLocationRelativeTo(mainFrame);
		}

		translatorAdvancedConfigurationsFrame.setData(true, true, true);

		translatorAdvancedConfigurationsFrame.setVisible(true);
	 }

	 /**
	  * Syncs the preference widgets from storage, then updates the buttons and the bold step title
	  * for currentWizardStep. It is more than a refresh: on step 3 it disables configButton2 and
	  * two menus and builds and submits a TranslationBatch. On step 4 it either resets the wizard
	  * to step 1 or cancels the running batch. Most handlers that change preferences, selection or
	  * step end by calling it.
	  */
	 @Action
	 public void checkWizardControls() {
		// Get the user configurations.
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();
			
			// Start a new transation.
			Transaction tran = coreControl.getTransaction();
			ConfigurationData configData = tran.start();
			Preferences userPreferences = configData.getPreferences();
			
			// The checkbox, radios and label are overwritten from stored values. That is why
			// callers save the widget state with savePreferencesState before calling here.
			welcomeNoShowCheckBox.setSelected(userPreferences.isEditingHideWelcomeScreen());
			
		    // Stored value 1 selects directoriosSeparadosRadioButton, whose outputs go to each
		    // input file's own folder (see step 3), and disables the directory button. Value 2
		    // selects the single-directory radio and enables the button. Any other value leaves
		    // the radios and the button as they are.
		    if(userPreferences.getEditingOutputDirectoryPreference() == 1) {
		    	directoriosSeparadosRadioButton.setSelected(true);
		    	directorioEscolherButton.setEnabled(false);
		    } else if(userPreferences.getEditingOutputDirectoryPreference() == 2) {
		    	directorioUnicoRadioButton.setSelected(true);
		    	directorioEscolherButton.setEnabled(true);
		    }
			// The label shows the stored output directory and is later read on steps 2 and 3 as
			// the directory itself.
			directorioLabel.setText(userPreferences.getEditingOutputDirectory());

			tran.rollback();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
		
		// Step 0, welcome: only buttonSeguinte is enabled. Each branch sets the bold font on its
		// own step title and the plain font on the other three.
		if(currentWizardStep == 0) {
			buttonAnterior.setEnabled(false);
			buttonSeguinte.setEnabled(true);
			buttonTraduzir.setEnabled(false);
			
			wizardStep0Title.setFont(new Font("Tahoma", Font.BOLD, 11));
			wizardStep1Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep2Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep3Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
		} else if(currentWizardStep == 1) {
			buttonAnterior.setEnabled(true);
			buttonTraduzir.setEnabled(false);

			// Set the state of the next button depending on
			// whether there are input files or not.
			int count = ((InputFilesTableModel)inputFilesTable.getModel()).fileCount();
			if(count == 0) {
				buttonSeguinte.setEnabled(false);
			} else {
				buttonSeguinte.setEnabled(true);
			}

			wizardStep0Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep1Title.setFont(new Font("Tahoma", Font.BOLD, 11));
			wizardStep2Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep3Title.setFont(new Font("Tahoma", Font.PLAIN, 11));

			// Remove button status.
			int selectedRows[] = inputFilesTable.getSelectedRows();
			// removeButton needs at least one selected row; the null check also covers a missing
			// selection array.
			if(selectedRows == null || selectedRows.length == 0) {
				removeButton.setEnabled(false);
			} else {
				removeButton.setEnabled(true);
			}
		} else if(currentWizardStep == 2) {
			// Step 2, output options: buttonSeguinte is off, and buttonTraduzir, which runs the
			// same advance action, moves on to step 3.
			wizardStep0Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep1Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep2Title.setFont(new Font("Tahoma", Font.BOLD, 11));
			wizardStep3Title.setFont(new Font("Tahoma", Font.PLAIN, 11));

			buttonSeguinte.setEnabled(false);
			// Converting is allowed with per-file folders, or with the single folder once
			// directorioLabel holds non-blank text. A label of only spaces counts as empty because
			// of trim.
			if(directoriosSeparadosRadioButton.isSelected()) {
				buttonTraduzir.setEnabled(true);
			} else if(directorioUnicoRadioButton.isSelected() && directorioLabel.getText().trim().length() != 0) {
				buttonTraduzir.setEnabled(true);
			} else {
				buttonTraduzir.setEnabled(false);
			}
		} else if(currentWizardStep == 3) {
			// Disable the options button.
			configButton2.setEnabled(false);

			// Disable the converter and options menus.
			Component[] components = menuBar.getComponents();
			// Menus are found by the names conversorMenu and opcoesMenu given with setName in
			// initComponents, not through fields, so renaming them there stops this loop from
			// disabling them. With the options menu off, import and the options dialogs cannot be
			// opened while on step 3.
			for(int count = 0; count < components.length; count++) {
				String name = components[count].getName();
				if(name != null && (name.equals("conversorMenu") || name.equals("opcoesMenu"))) {
					components[count].setEnabled(false);
				}
			}

			// Start the conversion process.
			wizardStep0Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep1Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep2Title.setFont(new Font("Tahoma", Font.PLAIN, 11));
			wizardStep3Title.setFont(new Font("Tahoma", Font.BOLD, 11));
			
	        buttonAnterior.setEnabled(false);
			buttonSeguinte.setEnabled(false);
			buttonTraduzir.setEnabled(false);

			// The three lists come from the same model and are read by the same index below, so
			// entry n in each belongs to the same file.
			List<File> inputFiles = ((InputFilesTableModel)inputFilesTable.getModel()).getFiles();
			List<InputFilesEncoding> encodings = ((InputFilesTableModel)inputFilesTable.getModel()).getEncodings();
			List<DocumentSelectionType> selectionTypes = ((InputFilesTableModel)inputFilesTable.getModel()).getSelectionTypes();
			
			// Initialize the conversion table model.
			final ConversionTableModel tableModel = new ConversionTableModel(inputFiles);
			// A new ConversionTableModel with a row per input file replaces the previous run's
			// results. Installing it recreates the columns, so the widths are set again after it.
			conversionResultTable.setModel(tableModel);
	        conversionResultTable.
	            setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	        conversionResultTable.
	            getColumnModel().getColumn(0).setPreferredWidth(150);
	        conversionResultTable.
	            getColumnModel().getColumn(0).setMaxWidth(300);
	        conversionResultTable.
            	getColumnModel().getColumn(1).setPreferredWidth(150);
        	conversionResultTable.
            	getColumnModel().getColumn(1).setMaxWidth(300);
        
			// The bar is reset to 0 for each run, replacing its initial value of 30 or the
			// previous run's 100.
			conversionProgressBar.setValue(0);
			conversionProgressBar.repaint();
	        
			// Receives callbacks from the batch, one per work item, success or error. Both record
			// the row state, advance the bar and count the file. The last one re-enables
			// buttonSeguinte, relabels and disables buttonTraduzir and clears isConverting. Both
			// methods are synchronized on the listener, so their counter and bar updates never
			// interleave.
			final TranslatorListener conversionListener = new TranslatorListener() {
				private int completeFileCount = 0;
				public synchronized void success(File inputFile, File outputFile) {
					((ConversionTableModel)conversionResultTable.getModel()).setConversionStateForFile(inputFile, outputFile, "Convertido");
					conversionResultTable.repaint();

					// seek spreads what is left of the bar evenly over the files still pending, so
					// rounding losses are made up at the end. With 3 files: 100/3 = 33, then 67/2
					// = 33 giving 66, then 34/1 = 34 giving 100. On the last file the divisor is
					// 1, so the bar ends at exactly 100, and it stays above 0 while files remain.
					int seek = (100 - conversionProgressBar.getValue()) / (inputFiles.size() - completeFileCount);
					conversionProgressBar.setValue(conversionProgressBar.getValue() + seek);
					conversionProgressBar.repaint();

					completeFileCount++;
					// Completion is detected by count alone, so it relies on one callback per
					// input file.
					if(inputFiles.size() == completeFileCount) {
						buttonSeguinte.setEnabled(true);
						buttonTraduzir.setText("Converter");
						buttonTraduzir.setEnabled(false);
						isConverting = false;
					}
				}
				
				// Same bookkeeping as success, with the error message shown as the row's state. A
				// failed file still counts toward completion.
				public synchronized void error(File inputFile, File outputFile, String errorMessage) {
					((ConversionTableModel)conversionResultTable.getModel()).setConversionStateForFile(inputFile, outputFile, errorMessage);
					conversionResultTable.repaint();

					int seek = (100 - conversionProgressBar.getValue()) / (inputFiles.size() - completeFileCount);
					conversionProgressBar.setValue(conversionProgressBar.getValue() + seek);
					conversionProgressBar.repaint();

					completeFileCount++;
					if(inputFiles.size() == completeFileCount) {
						buttonSeguinte.setEnabled(true);
						buttonTraduzir.setText("Converter");
						buttonTraduzir.setEnabled(false);
						isConverting = false;
					}
				}
			};
			
            // Maps the stored dialect code to Dialect. PT and BR are recognised; any other code,
            // or a database failure, leaves convDialect null, and it is passed to the work items
            // as is.
            Dialect convDialect = null;
			try {
				DatabaseFacade coreControl = DatabaseFacade.getInstance();
				// Start a new transation in read-only mode.
				Transaction tran = coreControl.getTransaction();
				String dialect = tran.start().getPreferences().getEditingDialect();
				tran.rollback();

				if(dialect.equals("PT")) {
		            convDialect = Dialect.EUROPEAN_PORTUGUESE;
				} else if(dialect.equals("BR")) {
		            convDialect = Dialect.BRAZILIAN_PORTUGUESE;
				}
			} catch(DatabaseException e) {
				e.printStackTrace();
			}

			
            // Get the translated file names for each file.
            try {
            	// Output paths are built for all files before any batch exists, so a
            	// TranslatorBusinessUserException from naming stops the run without submitting
            	// work.
            	List<File> outputFiles = new ArrayList<File>();
                for(int count = 0; count < inputFiles.size(); count++) {
                	File currentFile = inputFiles.get(count);
					StringBuilder outputFile = new StringBuilder();
					// With the single folder the path starts with the directorioLabel text, and
					// with per-file folders with the input's parent. If neither radio is selected,
					// the path starts with just the separator.
					if(directorioUnicoRadioButton.isSelected()) {
						outputFile.append(directorioLabel.getText());
					} else if(directoriosSeparadosRadioButton.isSelected()) {
						outputFile.append(currentFile.getParent());
					}
					outputFile.append(File.separator);
					// getTranslatedFileName receives the input file and the prefix built so far,
					// the directory plus separator, and its result is appended. For a single
					// folder /out and input /docs/a.txt, the prefix is /out/, followed by whatever
					// name it returns.
					outputFile.append(BusinessFacade.getInstance().getTranslatedFileName(currentFile, outputFile.toString()));
					outputFiles.add(new File(outputFile.toString()));
                }
				
            	// Build the batch and add the conversion listener.
                batch = new TranslationBatch();
                // Each work item pairs input n with output n and gets the shared dialect and that
                // row's encoding code and selection type. It also takes the footnote and comments
                // checkbox states as read at this moment.
                for(int count = 0; count < inputFiles.size(); count++) {
                	TranslationBatchWorkItem workItem = new TranslationBatchWorkItem(
                			inputFiles.get(count),
                			outputFiles.get(count),
                			convDialect,
                			encodings.get(count).getCode(),
                			footnotCheckBox.isSelected(),
                			commentsCheckBox.isSelected(),
                			selectionTypes.get(count));
                	batch.addWorkItem(workItem);
                }
				// The listener is attached before the batch is handed to translateFiles, so it is
				// already in place when work starts.
				batch.addTranslationListener(conversionListener);
        		// translateFiles receives the whole batch. A TranslatorBusinessUserException from
        		// it is handled below in the same way as one from naming.
        		BusinessFacade.getInstance().translateFiles(batch);
				// isConverting is set and buttonTraduzir becomes a cancel button only after
				// translateFiles returned normally. Its next press lands on step 4, which cancels.
				isConverting = true;
				buttonTraduzir.setText("Cancelar");
				buttonTraduzir.setEnabled(true);
			} catch (TranslatorBusinessUserException e) {
				// No batch started: the error is shown and Seguinte leads to a new batch.
				showMessage("Converter", JOptionPane.WARNING_MESSAGE, e.getMessage());
				buttonSeguinte.setEnabled(true);
			}
	    } else if(currentWizardStep == 4) {
	    	// Step 4 reached after a finished or failed run: the input list is cleared, the wizard
	    	// returns to step 1, and the menus and options button come back.
	    	if(isConverting == false) {
				// Reset the data.
				InputFilesTableModel model = new InputFilesTableModel();
				// A new empty model clears all input files, and column 1 widths go back to 80.
				inputFilesTable.setModel(model);
	            inputFilesTable.
    				getColumnModel().getColumn(1).setPreferredWidth(80);
	            inputFilesTable.
					getColumnModel().getColumn(1).setMaxWidth(80);

				// Move to the wizard step 1.
				currentWizardStep = 1;
				// currentWizardStep is set to 1 before the recursive call, so that call takes the
				// step-1 branch and refreshes the buttons for an empty list.
				showWizardScreen(currentWizardStep);
				checkWizardControls();

				// Enable the options button.
				configButton2.setEnabled(true);

				// Enable the converter and options menus.
				Component[] components = menuBar.getComponents();
				for(int count = 0; count < components.length; count++) {
					String name = components[count].getName();
					if(name != null && (name.equals("conversorMenu") || name.equals("opcoesMenu"))) {
						components[count].setEnabled(true);
					}
				}
	    	} else {
	    		// Step 4 during a run: the stored batch is cancelled, and buttonTraduzir is
	    		// relabelled and disabled.
	    		BusinessFacade.getInstance().cancelBatch(batch);
	    		buttonTraduzir.setText("Converter");
				buttonTraduzir.setEnabled(false);
				// The step is put back to 3 without calling showWizardScreen, because CardLayout
				// kept card3 on screen when asked for the missing card4.
				isConverting = false;
	
				// Go one step back since the state was not changed.
				currentWizardStep--;
	    	}
		}
	 }

	 /**
	  * Saves before checking, because checkWizardControls rewrites the radios, button and label
	  * from storage; without the save the click would be undone.
	  */
	 @Action
	 public void clickedOutputDirectoryRadios() {
		 savePreferencesState();
		 checkWizardControls();
	 }

	 /**
	  * Picks the single output directory with a directories-only chooser created once. On approval
	  * the path goes into directorioLabel, is saved, and the controls are rechecked, which may
	  * enable buttonTraduzir on step 2. Cancelling changes nothing.
	  */
	 @Action
	 public void clickedOutputDirectoryButton() {
		 // Initialize the file chooser if needed.
		if (outputDirectoryFileChooser == null) {
			outputDirectoryFileChooser = new JFileChooser();
			
			// Set the specific dialog properties.
			outputDirectoryFileChooser.setDialogTitle("Escolher directório...");
			outputDirectoryFileChooser.setApproveButtonText("Escolher");
			outputDirectoryFileChooser.setMultiSelectionEnabled(false);
			outputDirectoryFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		       
		// Open the dialog.
		int returnVal = outputDirectoryFileChooser.showOpenDialog(null);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
		    outputDirectory = outputDirectoryFileChooser.getSelectedFile();

	        // Save the output directory.
			directorioLabel.setText(outputDirectory.getPath());
			savePreferencesState();
			checkWizardControls();
		} else if (returnVal == JFileChooser.CANCEL_OPTION) {
		    // Option cancelled.
		} else if (returnVal == JFileChooser.ERROR_OPTION) {
			showMessage("Importar Preferências...", JOptionPane.WARNING_MESSAGE, "Ocorreu um erro durante a importaçãp das preferências.");
		}
	 }

	 /**
	  * Same save-then-check order as clickedOutputDirectoryRadios, here for the welcome checkbox.
	  */
	 @Action
	 public void clickedNoShowWelcome() {
		 savePreferencesState();
		 checkWizardControls();
	 }

	 /**
	  * Writes the welcome checkbox, the radio choice as 1 or 2 and the directorioLabel text into
	  * the stored preferences and commits. With no radio selected, the stored directory preference
	  * keeps its old value. The label text is stored even when empty.
	  */
	 public void savePreferencesState() {
		try {
			DatabaseFacade coreControl = DatabaseFacade.getInstance();

			// Start a new transation.
			Transaction tran = coreControl.getTransaction();
			Preferences userPreferences =  tran.start().getPreferences();
			
			userPreferences.setEditingHideWelcomeScreen(welcomeNoShowCheckBox.isSelected());
			
		    if(directoriosSeparadosRadioButton.isSelected()) {
		    	userPreferences.setEditingOutputDirectoryPreference(1);
		    } else if(directorioUnicoRadioButton.isSelected()) {
		    	userPreferences.setEditingOutputDirectoryPreference(2);
		    }
			userPreferences.setEditingOutputDirectory(directorioLabel.getText());

			// On a DatabaseException the widget state stays on screen, but the next
			// checkWizardControls reloads the stored values over it.
			tran.commit();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	 }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every widget and binds buttons and menu items by name to the @Action methods of
        // this class. It then installs the panel and menu bar into the FrameView. Names given with
        // setName are used elsewhere: checkWizardControls finds two menus by them.
        mainPanel = new javax.swing.JPanel();
        bottomPanel = new javax.swing.JPanel();
        linePanel = new javax.swing.JPanel();
        buttonsPanel = new javax.swing.JPanel();
        buttonsPanel2 = new javax.swing.JPanel();
        buttonAnterior = new javax.swing.JButton();
        buttonSeguinte = new javax.swing.JButton();
        buttonTraduzir = new javax.swing.JButton();
        beneathLeftWizardPanel = new javax.swing.JPanel();
        configButtonPanel2 = new javax.swing.JPanel();
        configButton2 = new javax.swing.JButton();
        opcoesAvancadasPanel = new javax.swing.JPanel();
        contentPanel = new javax.swing.JPanel();
        leftPanel = new javax.swing.JPanel();
        wizardStepsPanel = new javax.swing.JPanel();
        wizardStep0Title = new javax.swing.JLabel();
        wizardStep1Title = new javax.swing.JLabel();
        wizardStep2Title = new javax.swing.JLabel();
        wizardStep3Title = new javax.swing.JLabel();
        separatorPanel = new javax.swing.JPanel();
        logo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        rightCardPanel = new javax.swing.JPanel();
        step0Panel = new javax.swing.JPanel();
        card0TitlePanel = new javax.swing.JPanel();
        separatorPanel2 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        welcomePanel = new javax.swing.JPanel();
        dontShowAgainPanel = new javax.swing.JPanel();
        configButtonPanel3 = new javax.swing.JPanel();
        welcomeNoShowCheckBox = new javax.swing.JCheckBox();
        jScrollPane3 = new javax.swing.JScrollPane();
        welcomeHtmlEditorPane = new javax.swing.JEditorPane();
        step1Panel = new javax.swing.JPanel();
        card1TitlePanel = new javax.swing.JPanel();
        separatorPanel1 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        chooseFilePanel = new javax.swing.JPanel();
        inputFilePanel = new javax.swing.JPanel();
        fileLabel = new javax.swing.JLabel();
        jScrollPane2 = new javax.swing.JScrollPane();
        inputFilesTable = new javax.swing.JTable();
        configPanel = new javax.swing.JPanel();
        advancedConfigPanel = new javax.swing.JPanel();
        dialectPanel = new javax.swing.JPanel();
        dialect2Panel = new javax.swing.JPanel();
        dialect3Panel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        step2Panel = new javax.swing.JPanel();
        card2TitlePanel = new javax.swing.JPanel();
        separatorPanel3 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        fileOutputOptionsPanel = new javax.swing.JPanel();
        configPanel2 = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        dialect3Panel1 = new javax.swing.JPanel();
        directoriosSeparadosRadioButton = new javax.swing.JRadioButton();
        directorioUnicoRadioButton = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        directorioEscolherButton = new javax.swing.JButton();
        directorioLabel = new javax.swing.JLabel();
        dialect3Panel2 = new javax.swing.JPanel();
        footnotCheckBox = new javax.swing.JCheckBox();
        commentsCheckBox = new javax.swing.JCheckBox();
        jLabel2 = new javax.swing.JLabel();
        step3Panel = new javax.swing.JPanel();
        card3TitlePanel = new javax.swing.JPanel();
        separatorPanel4 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        translationResultsPanel = new javax.swing.JPanel();
        progressFilesPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        conversionResultTable = new javax.swing.JTable();
        progressBarPanel = new javax.swing.JPanel();
        conversionProgressBar = new javax.swing.JProgressBar();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu conversorMenu = new javax.swing.JMenu();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        opcoesMenu = new javax.swing.JMenu();
        escolherPaisMenu = new javax.swing.JMenu();
        paisBrazilMenuItem = new javax.swing.JRadioButtonMenuItem();
        paisPortugalMenuItem = new javax.swing.JRadioButtonMenuItem();
        jMenu3 = new javax.swing.JMenu();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        jMenuItem2 = new javax.swing.JMenuItem();
        jMenuItem3 = new javax.swing.JMenuItem();
        recursosMenu = new javax.swing.JMenu();
        alteracoesOrtografiaMenuItem = new javax.swing.JMenuItem();
        criteriosMenuItem = new javax.swing.JMenuItem();
        textoAOMenuItem = new javax.swing.JMenuItem();
        jMenu1 = new javax.swing.JMenu();
        jMenuItem4 = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        jMenuItem6 = new javax.swing.JMenuItem();
        dialectButtonGroup = new javax.swing.ButtonGroup();
        directorioSaidaButtonGroup = new javax.swing.ButtonGroup();

        // Minimum, preferred and maximum sizes are all 800 by 600, fixing the size of the content
        // the layout is arranged for.
        mainPanel.setMaximumSize(new java.awt.Dimension(800, 600));
        mainPanel.setMinimumSize(new java.awt.Dimension(800, 600));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setPreferredSize(new java.awt.Dimension(800, 600));
        mainPanel.setLayout(new java.awt.BorderLayout());

        bottomPanel.setMinimumSize(new java.awt.Dimension(0, 40));
        bottomPanel.setName("bottomPanel"); // NOI18N
        bottomPanel.setPreferredSize(new java.awt.Dimension(574, 50));
        bottomPanel.setLayout(new java.awt.BorderLayout());

        // resourceMap and resourceMap1 come from the same lookup for this class. Texts, colours,
        // icons and fonts are read from it by key.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getResourceMap(TranslatorFrameView.class);
        linePanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED, null, resourceMap.getColor("linePanel.border.highlightInnerColor"), null, null));
        linePanel.setName("linePanel"); // NOI18N
        linePanel.setPreferredSize(new java.awt.Dimension(4, 1));
        linePanel.setLayout(new java.awt.BorderLayout());
        bottomPanel.add(linePanel, java.awt.BorderLayout.NORTH);

        buttonsPanel.setName("buttonsPanel"); // NOI18N
        buttonsPanel.setOpaque(false);
        buttonsPanel.setPreferredSize(new java.awt.Dimension(574, 55));
        buttonsPanel.setLayout(new java.awt.BorderLayout());

        buttonsPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        buttonsPanel2.setName("buttonsPanel2"); // NOI18N
        buttonsPanel2.setOpaque(false);

        org.jdesktop.application.ResourceMap resourceMap1 = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getResourceMap(TranslatorFrameView.class);
        // Action names must match the @Action method names exactly; ActionMap.get returns null for
        // an unknown name and the component then has no action.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(pt.jaltaren.translator.gui.TranslatorFrame.class).getContext().getActionMap(TranslatorFrameView.class, this);
        buttonAnterior.setAction(actionMap.get("clickedAnteriorButton")); // NOI18N
        buttonAnterior.setText(resourceMap.getString("buttonAnterior.text")); // NOI18N
        buttonAnterior.setName("buttonAnterior"); // NOI18N
        buttonsPanel2.add(buttonAnterior);

        buttonSeguinte.setAction(actionMap.get("clickedSeguinteButton")); // NOI18N
        buttonSeguinte.setText(resourceMap.getString("buttonSeguinte.text")); // NOI18N
        buttonSeguinte.setName("buttonSeguinte"); // NOI18N
        buttonsPanel2.add(buttonSeguinte);

        // buttonTraduzir runs clickedSeguinteButton too, so pressing it advances the step like
        // buttonSeguinte. Its text comes from resources here and is later switched by
        // checkWizardControls.
        buttonTraduzir.setAction(actionMap.get("clickedSeguinteButton")); // NOI18N
        buttonTraduzir.setText(resourceMap1.getString("buttonTraduzir.text")); // NOI18N
        buttonTraduzir.setName("buttonTraduzir"); // NOI18N
        buttonsPanel2.add(buttonTraduzir);

        buttonsPanel.add(buttonsPanel2, java.awt.BorderLayout.EAST);

        beneathLeftWizardPanel.setName("beneathLeftWizardPanel"); // NOI18N
        beneathLeftWizardPanel.setPreferredSize(new java.awt.Dimension(198, 10));
        beneathLeftWizardPanel.setLayout(new java.awt.BorderLayout());

        configButtonPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        configButtonPanel2.setName("configButtonPanel2"); // NOI18N

        // configButton2 opens all option sections; checkWizardControls disables it while on step
        // 3.
        configButton2.setAction(actionMap.get("showOptionsAll")); // NOI18N
        configButton2.setText(resourceMap1.getString("configButton2.text")); // NOI18N
        configButton2.setName("configButton2"); // NOI18N
        configButtonPanel2.add(configButton2);

        beneathLeftWizardPanel.add(configButtonPanel2, java.awt.BorderLayout.WEST);

        buttonsPanel.add(beneathLeftWizardPanel, java.awt.BorderLayout.WEST);

        opcoesAvancadasPanel.setAutoscrolls(true);
        opcoesAvancadasPanel.setName("opcoesAvancadasPanel"); // NOI18N
        opcoesAvancadasPanel.setLayout(new java.awt.BorderLayout());
        buttonsPanel.add(opcoesAvancadasPanel, java.awt.BorderLayout.CENTER);

        bottomPanel.add(buttonsPanel, java.awt.BorderLayout.CENTER);

        mainPanel.add(bottomPanel, java.awt.BorderLayout.SOUTH);

        contentPanel.setName("contentPanel"); // NOI18N
        contentPanel.setLayout(new java.awt.BorderLayout());

        leftPanel.setName("leftPanel"); // NOI18N
        leftPanel.setLayout(new java.awt.BorderLayout());

        wizardStepsPanel.setBackground(resourceMap.getColor("wizardStepsPanel.background")); // NOI18N
        wizardStepsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        wizardStepsPanel.setMinimumSize(new java.awt.Dimension(0, 200));
        wizardStepsPanel.setName("wizardStepsPanel"); // NOI18N
        wizardStepsPanel.setPreferredSize(new java.awt.Dimension(198, 269));
        // AbsoluteLayout places the logo, separator and step titles at fixed coordinates, with the
        // titles 30 pixels apart vertically.
        wizardStepsPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        wizardStep0Title.setBackground(resourceMap.getColor("wizardStep0Title.background")); // NOI18N
        wizardStep0Title.setForeground(resourceMap.getColor("wizardStep0Title.foreground")); // NOI18N
        wizardStep0Title.setText(resourceMap1.getString("wizardStep0Title.text")); // NOI18N
        wizardStep0Title.setName("wizardStep0Title"); // NOI18N
        wizardStep0Title.setOpaque(true);
        wizardStepsPanel.add(wizardStep0Title, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 150, -1, -1));

        wizardStep1Title.setBackground(resourceMap.getColor("wizardStep1Title.background")); // NOI18N
        wizardStep1Title.setForeground(resourceMap.getColor("wizardStep1Title.foreground")); // NOI18N
        wizardStep1Title.setText(resourceMap1.getString("wizardStep1Title.text")); // NOI18N
        wizardStep1Title.setName("wizardStep1Title"); // NOI18N
        wizardStep1Title.setOpaque(true);
        wizardStepsPanel.add(wizardStep1Title, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 180, -1, -1));

        wizardStep2Title.setBackground(resourceMap.getColor("wizardStep2Title.background")); // NOI18N
        wizardStep2Title.setForeground(resourceMap.getColor("wizardStep2Title.foreground")); // NOI18N
        wizardStep2Title.setText(resourceMap1.getString("wizardStep2Title.text")); // NOI18N
        wizardStep2Title.setName("wizardStep2Title"); // NOI18N
        wizardStep2Title.setOpaque(true);
        wizardStepsPanel.add(wizardStep2Title, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 210, -1, -1));

        wizardStep3Title.setBackground(resourceMap.getColor("wizardStep3Title.background")); // NOI18N
        wizardStep3Title.setForeground(resourceMap.getColor("wizardStep3Title.foreground")); // NOI18N
        wizardStep3Title.setText(resourceMap1.getString("wizardStep3Title.text")); // NOI18N
        wizardStep3Title.setName("wizardStep3Title"); // NOI18N
        wizardStep3Title.setOpaque(true);
        wizardStepsPanel.add(wizardStep3Title, new org.netbeans.lib.awtextra.AbsoluteConstraints(36, 240, -1, -1));

        separatorPanel.setBackground(resourceMap.getColor("separatorPanel.background")); // NOI18N
        separatorPanel.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED, resourceMap.getColor("separatorPanel.border.highlightOuterColor"), resourceMap.getColor("separatorPanel.border.highlightInnerColor"), resourceMap.getColor("separatorPanel.border.shadowOuterColor"), resourceMap.getColor("separatorPanel.border.shadowInnerColor"))); // NOI18N
        separatorPanel.setForeground(resourceMap.getColor("separatorPanel.foreground")); // NOI18N
        separatorPanel.setMinimumSize(new java.awt.Dimension(0, 5));
        separatorPanel.setName("separatorPanel"); // NOI18N
        separatorPanel.setPreferredSize(new java.awt.Dimension(178, 5));
        separatorPanel.setLayout(null);
        wizardStepsPanel.add(separatorPanel, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 180, 4));

        logo.setIcon(resourceMap.getIcon("logo.icon")); // NOI18N
        logo.setText(resourceMap1.getString("logo.text")); // NOI18N
        logo.setName("logo"); // NOI18N
        wizardStepsPanel.add(logo, new org.netbeans.lib.awtextra.AbsoluteConstraints(33, 25, -1, -1));

        leftPanel.add(wizardStepsPanel, java.awt.BorderLayout.CENTER);

        jLabel1.setBackground(resourceMap.getColor("jLabel1.background")); // NOI18N
        jLabel1.setIcon(resourceMap.getIcon("jLabel1.icon")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        leftPanel.add(jLabel1, java.awt.BorderLayout.SOUTH);

        contentPanel.add(leftPanel, java.awt.BorderLayout.WEST);

        rightCardPanel.setName("rightCardPanel"); // NOI18N
        // The card names card0 to card3 given below are the ones showWizardScreen builds from the
        // step number.
        rightCardPanel.setLayout(new java.awt.CardLayout());

        step0Panel.setBackground(resourceMap.getColor("step0Panel.background")); // NOI18N
        step0Panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        step0Panel.setName("step0Panel"); // NOI18N
        step0Panel.setOpaque(false);
        step0Panel.setLayout(new java.awt.BorderLayout());

        card0TitlePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        card0TitlePanel.setMinimumSize(new java.awt.Dimension(1024, 31));
        card0TitlePanel.setName("card0TitlePanel"); // NOI18N
        card0TitlePanel.setOpaque(false);
        card0TitlePanel.setPreferredSize(new java.awt.Dimension(469, 33));
        card0TitlePanel.setLayout(new java.awt.BorderLayout());

        separatorPanel2.setBackground(resourceMap.getColor("separatorPanel2.background")); // NOI18N
        separatorPanel2.setName("separatorPanel2"); // NOI18N
        separatorPanel2.setPreferredSize(new java.awt.Dimension(4, 1));
        separatorPanel2.setLayout(new java.awt.BorderLayout());
        card0TitlePanel.add(separatorPanel2, java.awt.BorderLayout.SOUTH);

        jLabel8.setFont(resourceMap.getFont("jLabel8.font")); // NOI18N
        jLabel8.setText(resourceMap1.getString("jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N
        card0TitlePanel.add(jLabel8, java.awt.BorderLayout.NORTH);

        step0Panel.add(card0TitlePanel, java.awt.BorderLayout.NORTH);

        welcomePanel.setName("welcomePanel"); // NOI18N
        welcomePanel.setLayout(new java.awt.BorderLayout());

        dontShowAgainPanel.setName("dontShowAgainPanel"); // NOI18N
        dontShowAgainPanel.setOpaque(false);
        dontShowAgainPanel.setLayout(new java.awt.BorderLayout());

        configButtonPanel3.setName("configButtonPanel3"); // NOI18N
        configButtonPanel3.setOpaque(false);

        // The checkbox fires clickedNoShowWelcome on each click, which stores its state right
        // away.
        welcomeNoShowCheckBox.setAction(actionMap.get("clickedNoShowWelcome")); // NOI18N
        welcomeNoShowCheckBox.setText(resourceMap.getString("welcomeNoShowCheckBox.text")); // NOI18N
        welcomeNoShowCheckBox.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        welcomeNoShowCheckBox.setName("welcomeNoShowCheckBox"); // NOI18N
        configButtonPanel3.add(welcomeNoShowCheckBox);

        dontShowAgainPanel.add(configButtonPanel3, java.awt.BorderLayout.EAST);

        welcomePanel.add(dontShowAgainPanel, java.awt.BorderLayout.PAGE_END);

        jScrollPane3.setBorder(null);
        jScrollPane3.setName("jScrollPane3"); // NOI18N

        welcomeHtmlEditorPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 5, 5, 5));
        welcomeHtmlEditorPane.setEditable(false);
        welcomeHtmlEditorPane.setName("welcomeHtmlEditorPane"); // NOI18N
        jScrollPane3.setViewportView(welcomeHtmlEditorPane);

        welcomePanel.add(jScrollPane3, java.awt.BorderLayout.CENTER);

        step0Panel.add(welcomePanel, java.awt.BorderLayout.CENTER);

        rightCardPanel.add(step0Panel, "card0");

        step1Panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        step1Panel.setMinimumSize(new java.awt.Dimension(0, 200));
        step1Panel.setName("step1Panel"); // NOI18N
        step1Panel.setPreferredSize(new java.awt.Dimension(198, 269));
        step1Panel.setLayout(new java.awt.BorderLayout());

        card1TitlePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        card1TitlePanel.setName("card1TitlePanel"); // NOI18N
        card1TitlePanel.setPreferredSize(new java.awt.Dimension(469, 33));
        card1TitlePanel.setLayout(new java.awt.BorderLayout());

        separatorPanel1.setBackground(resourceMap.getColor("separatorPanel1.background")); // NOI18N
        separatorPanel1.setName("separatorPanel1"); // NOI18N
        separatorPanel1.setPreferredSize(new java.awt.Dimension(0, 1));
        separatorPanel1.setLayout(null);
        card1TitlePanel.add(separatorPanel1, java.awt.BorderLayout.SOUTH);

        jLabel7.setFont(resourceMap.getFont("jLabel7.font")); // NOI18N
        jLabel7.setText(resourceMap1.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        card1TitlePanel.add(jLabel7, java.awt.BorderLayout.NORTH);

        step1Panel.add(card1TitlePanel, java.awt.BorderLayout.NORTH);

        chooseFilePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        chooseFilePanel.setName("chooseFilePanel"); // NOI18N
        chooseFilePanel.setLayout(new java.awt.BorderLayout());

        inputFilePanel.setName("inputFilePanel"); // NOI18N
        inputFilePanel.setLayout(new java.awt.BorderLayout());

        fileLabel.setFont(resourceMap.getFont("fileLabel.font")); // NOI18N
        fileLabel.setText(resourceMap1.getString("fileLabel.text")); // NOI18N
        fileLabel.setName("fileLabel"); // NOI18N
        fileLabel.setPreferredSize(new java.awt.Dimension(108, 25));
        inputFilePanel.add(fileLabel, java.awt.BorderLayout.PAGE_START);

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Placeholder model, replaced by an InputFilesTableModel in the constructor.
        inputFilesTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        inputFilesTable.setName("inputFilesTable"); // NOI18N
        jScrollPane2.setViewportView(inputFilesTable);

        inputFilePanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        chooseFilePanel.add(inputFilePanel, java.awt.BorderLayout.CENTER);

        configPanel.setName("configPanel"); // NOI18N
        configPanel.setLayout(new java.awt.BorderLayout());

        advancedConfigPanel.setName("advancedConfigPanel"); // NOI18N
        advancedConfigPanel.setLayout(new java.awt.BorderLayout());
        configPanel.add(advancedConfigPanel, java.awt.BorderLayout.PAGE_END);

        dialectPanel.setName("dialectPanel"); // NOI18N
        dialectPanel.setPreferredSize(new java.awt.Dimension(120, 71));
        dialectPanel.setLayout(new java.awt.BorderLayout());

        dialect2Panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(25, 10, 0, 0));
        dialect2Panel.setName("dialect2Panel"); // NOI18N
        dialect2Panel.setLayout(new java.awt.BorderLayout());

        dialect3Panel.setName("dialect3Panel"); // NOI18N
        dialect3Panel.setLayout(new java.awt.GridLayout(2, 0));

        // addButton and removeButton run showBrowseNewInputBox and removeInputFile.
        addButton.setAction(actionMap.get("showBrowseNewInputBox")); // NOI18N
        addButton.setText(resourceMap.getString("addButton.text")); // NOI18N
        addButton.setName("addButton"); // NOI18N
        dialect3Panel.add(addButton);

        removeButton.setAction(actionMap.get("removeInputFile")); // NOI18N
        removeButton.setText(resourceMap.getString("removeButton.text")); // NOI18N
        removeButton.setName("removeButton"); // NOI18N
        dialect3Panel.add(removeButton);

        dialect2Panel.add(dialect3Panel, java.awt.BorderLayout.CENTER);

        dialectPanel.add(dialect2Panel, java.awt.BorderLayout.NORTH);

        configPanel.add(dialectPanel, java.awt.BorderLayout.CENTER);

        chooseFilePanel.add(configPanel, java.awt.BorderLayout.EAST);

        step1Panel.add(chooseFilePanel, java.awt.BorderLayout.CENTER);

        rightCardPanel.add(step1Panel, "card1");

        step2Panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        step2Panel.setName("step2Panel"); // NOI18N
        step2Panel.setLayout(new java.awt.BorderLayout());

        card2TitlePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        card2TitlePanel.setName("card2TitlePanel"); // NOI18N
        card2TitlePanel.setPreferredSize(new java.awt.Dimension(469, 33));
        card2TitlePanel.setLayout(new java.awt.BorderLayout());

        separatorPanel3.setBackground(resourceMap.getColor("separatorPanel3.background")); // NOI18N
        separatorPanel3.setName("separatorPanel3"); // NOI18N
        separatorPanel3.setPreferredSize(new java.awt.Dimension(0, 1));
        separatorPanel3.setRequestFocusEnabled(false);
        separatorPanel3.setLayout(null);
        card2TitlePanel.add(separatorPanel3, java.awt.BorderLayout.SOUTH);

        jLabel9.setFont(resourceMap.getFont("jLabel9.font")); // NOI18N
        jLabel9.setText(resourceMap1.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N
        card2TitlePanel.add(jLabel9, java.awt.BorderLayout.NORTH);

        step2Panel.add(card2TitlePanel, java.awt.BorderLayout.NORTH);

        fileOutputOptionsPanel.setName("fileOutputOptionsPanel"); // NOI18N
        fileOutputOptionsPanel.setLayout(new java.awt.BorderLayout());

        configPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        configPanel2.setName("configPanel2"); // NOI18N
        configPanel2.setLayout(new java.awt.BorderLayout());

        jPanel7.setName("jPanel7"); // NOI18N
        jPanel7.setLayout(new java.awt.GridLayout(2, 1));

        dialect3Panel1.setBorder(javax.swing.BorderFactory.createTitledBorder(null, resourceMap.getString("dialect3Panel1.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 11), resourceMap.getColor("dialect3Panel1.border.titleColor"))); // NOI18N
        dialect3Panel1.setMinimumSize(new java.awt.Dimension(0, 0));
        dialect3Panel1.setName("dialect3Panel1"); // NOI18N
        dialect3Panel1.setPreferredSize(new java.awt.Dimension(1014, 130));

        // Both output radios share clickedOutputDirectoryRadios and directorioSaidaButtonGroup, so
        // only one is on after a click, and the action stores which.
        directoriosSeparadosRadioButton.setAction(actionMap.get("clickedOutputDirectoryRadios")); // NOI18N
        directorioSaidaButtonGroup.add(directoriosSeparadosRadioButton);
        directoriosSeparadosRadioButton.setText(resourceMap.getString("directoriosSeparadosRadioButton.text")); // NOI18N
        directoriosSeparadosRadioButton.setName("directoriosSeparadosRadioButton"); // NOI18N

        directorioUnicoRadioButton.setAction(actionMap.get("clickedOutputDirectoryRadios")); // NOI18N
        directorioSaidaButtonGroup.add(directorioUnicoRadioButton);
        directorioUnicoRadioButton.setText(resourceMap.getString("directorioUnicoRadioButton.text")); // NOI18N
        directorioUnicoRadioButton.setActionCommand(resourceMap.getString("directorioUnicoRadioButton.actionCommand")); // NOI18N
        directorioUnicoRadioButton.setName("directorioUnicoRadioButton"); // NOI18N

        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setPreferredSize(new java.awt.Dimension(20, 23));

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 20, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 23, Short.MAX_VALUE)
        );

        jPanel2.add(jPanel3, java.awt.BorderLayout.WEST);

        jPanel1.setMaximumSize(new java.awt.Dimension(2147483647, 23));
        jPanel1.setMinimumSize(new java.awt.Dimension(0, 23));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(115, 23));
        jPanel1.setLayout(new java.awt.BorderLayout());

        directorioEscolherButton.setAction(actionMap.get("clickedOutputDirectoryButton")); // NOI18N
        directorioEscolherButton.setText(resourceMap.getString("directorioEscolherButton.text")); // NOI18N
        directorioEscolherButton.setName("directorioEscolherButton"); // NOI18N
        jPanel1.add(directorioEscolherButton, java.awt.BorderLayout.WEST);

        directorioLabel.setText(resourceMap.getString("directorioLabel.text")); // NOI18N
        directorioLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 0));
        directorioLabel.setName("directorioLabel"); // NOI18N
        jPanel1.add(directorioLabel, java.awt.BorderLayout.CENTER);

        jPanel2.add(jPanel1, java.awt.BorderLayout.CENTER);

        org.jdesktop.layout.GroupLayout dialect3Panel1Layout = new org.jdesktop.layout.GroupLayout(dialect3Panel1);
        dialect3Panel1.setLayout(dialect3Panel1Layout);
        dialect3Panel1Layout.setHorizontalGroup(
            dialect3Panel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(dialect3Panel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(dialect3Panel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(directorioUnicoRadioButton)
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 982, Short.MAX_VALUE)
                    .add(directoriosSeparadosRadioButton))
                .addContainerGap())
        );
        dialect3Panel1Layout.setVerticalGroup(
            dialect3Panel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(dialect3Panel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(directoriosSeparadosRadioButton)
                .add(5, 5, 5)
                .add(directorioUnicoRadioButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(354, 354, 354))
        );

        jPanel7.add(dialect3Panel1);

        dialect3Panel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("dialect3Panel2.border.title"))); // NOI18N
        dialect3Panel2.setName("dialect3Panel2"); // NOI18N
        dialect3Panel2.setPreferredSize(new java.awt.Dimension(1014, 130));

        footnotCheckBox.setText(resourceMap.getString("footnoteCheckbox.text")); // NOI18N
        footnotCheckBox.setName("footnoteCheckbox"); // NOI18N

        commentsCheckBox.setText(resourceMap.getString("commentsCheckBox.text")); // NOI18N
        commentsCheckBox.setName("commentsCheckBox"); // NOI18N

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        org.jdesktop.layout.GroupLayout dialect3Panel2Layout = new org.jdesktop.layout.GroupLayout(dialect3Panel2);
        dialect3Panel2.setLayout(dialect3Panel2Layout);
        dialect3Panel2Layout.setHorizontalGroup(
            dialect3Panel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(dialect3Panel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(dialect3Panel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(dialect3Panel2Layout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(jLabel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 495, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(footnotCheckBox, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 990, Short.MAX_VALUE)
                    .add(commentsCheckBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 534, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        dialect3Panel2Layout.setVerticalGroup(
            dialect3Panel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, dialect3Panel2Layout.createSequentialGroup()
                .addContainerGap(13, Short.MAX_VALUE)
                .add(footnotCheckBox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .add(18, 18, 18)
                .add(commentsCheckBox)
                .add(10, 10, 10))
        );

        jLabel2.getAccessibleContext().setAccessibleName(resourceMap.getString("jLabel2.AccessibleContext.accessibleName")); // NOI18N

        jPanel7.add(dialect3Panel2);

        dialect3Panel2.getAccessibleContext().setAccessibleName(resourceMap.getString("dialect3Panel2.AccessibleContext.accessibleName")); // NOI18N

        configPanel2.add(jPanel7, java.awt.BorderLayout.CENTER);

        fileOutputOptionsPanel.add(configPanel2, java.awt.BorderLayout.NORTH);

        step2Panel.add(fileOutputOptionsPanel, java.awt.BorderLayout.CENTER);

        rightCardPanel.add(step2Panel, "card2");

        step3Panel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        step3Panel.setName("step3Panel"); // NOI18N
        step3Panel.setLayout(new java.awt.BorderLayout());

        card3TitlePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        card3TitlePanel.setName("card3TitlePanel"); // NOI18N
        card3TitlePanel.setPreferredSize(new java.awt.Dimension(469, 33));
        card3TitlePanel.setLayout(new java.awt.BorderLayout());

        separatorPanel4.setBackground(resourceMap.getColor("separatorPanel4.background")); // NOI18N
        separatorPanel4.setName("separatorPanel4"); // NOI18N
        separatorPanel4.setPreferredSize(new java.awt.Dimension(0, 1));
        separatorPanel4.setLayout(null);
        card3TitlePanel.add(separatorPanel4, java.awt.BorderLayout.SOUTH);

        jLabel10.setFont(resourceMap.getFont("jLabel10.font")); // NOI18N
        jLabel10.setText(resourceMap1.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N
        card3TitlePanel.add(jLabel10, java.awt.BorderLayout.NORTH);

        step3Panel.add(card3TitlePanel, java.awt.BorderLayout.NORTH);

        translationResultsPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        translationResultsPanel.setName("translationResultsPanel"); // NOI18N
        translationResultsPanel.setLayout(new java.awt.BorderLayout());

        progressFilesPanel.setName("progressFilesPanel"); // NOI18N
        progressFilesPanel.setLayout(new java.awt.BorderLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        conversionResultTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        conversionResultTable.setName("conversionResultTable"); // NOI18N
        jScrollPane1.setViewportView(conversionResultTable);

        progressFilesPanel.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        translationResultsPanel.add(progressFilesPanel, java.awt.BorderLayout.CENTER);

        progressBarPanel.setName("progressBarPanel"); // NOI18N
        progressBarPanel.setLayout(new java.awt.BorderLayout());

        // Initial value only; step 3 resets the bar to 0 before a run.
        conversionProgressBar.setValue(30);
        conversionProgressBar.setName("conversionProgressBar"); // NOI18N
        progressBarPanel.add(conversionProgressBar, java.awt.BorderLayout.NORTH);

        translationResultsPanel.add(progressBarPanel, java.awt.BorderLayout.SOUTH);

        step3Panel.add(translationResultsPanel, java.awt.BorderLayout.CENTER);

        rightCardPanel.add(step3Panel, "card3");

        contentPanel.add(rightCardPanel, java.awt.BorderLayout.CENTER);

        mainPanel.add(contentPanel, java.awt.BorderLayout.CENTER);

        menuBar.setName("menuBar"); // NOI18N

        conversorMenu.setText(resourceMap.getString("conversorMenu.text")); // NOI18N
        // This name is matched in checkWizardControls. The menu is held only in a local variable,
        // so the name is the only way the code reaches it later.
        conversorMenu.setName("conversorMenu"); // NOI18N

        // quit is not defined in this class; the framework's ActionMap also holds the
        // Application's own actions, and quit is one of them.
        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setText(resourceMap.getString("exitMenuItem.text")); // NOI18N
        exitMenuItem.setToolTipText(resourceMap.getString("exitMenuItem.toolTipText")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        conversorMenu.add(exitMenuItem);

        menuBar.add(conversorMenu);

        opcoesMenu.setText(resourceMap.getString("opcoesMenu.text")); // NOI18N
        // Also matched by name in checkWizardControls to disable and re-enable the options menu
        // around a run.
        opcoesMenu.setName("opcoesMenu"); // NOI18N

        escolherPaisMenu.setText(resourceMap.getString("escolherPaisMenu.text")); // NOI18N

        paisBrazilMenuItem.setAction(actionMap.get("setDialectBrazil")); // NOI18N
        dialectButtonGroup.add(paisBrazilMenuItem);
        // Brazil is selected by default; the constructor selects Portugal instead when the stored
        // editing dialect is PT.
        paisBrazilMenuItem.setSelected(true);
        paisBrazilMenuItem.setText(resourceMap.getString("paisBrazilMenuItem.text")); // NOI18N
        paisBrazilMenuItem.setName("paisBrazilMenuItem"); // NOI18N
        escolherPaisMenu.add(paisBrazilMenuItem);

        paisPortugalMenuItem.setAction(actionMap.get("setDialectPortugal")); // NOI18N
        dialectButtonGroup.add(paisPortugalMenuItem);
        paisPortugalMenuItem.setText(resourceMap.getString("paisPortugalMenuItem.text")); // NOI18N
        paisPortugalMenuItem.setName("paisPortugalMenuItem"); // NOI18N
        escolherPaisMenu.add(paisPortugalMenuItem);

        opcoesMenu.add(escolherPaisMenu);

        jMenu3.setText(resourceMap.getString("jMenu3.text")); // NOI18N
        jMenu3.setName("jMenu3"); // NOI18N

        jMenuItem1.setAction(actionMap.get("showOptionsPreferences")); // NOI18N
        jMenuItem1.setText(resourceMap.getString("jMenuItem1.text")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        jMenu3.add(jMenuItem1);

        jMenuItem5.setAction(actionMap.get("showOptionsExclusions")); // NOI18N
        jMenuItem5.setText(resourceMap.getString("jMenuItem5.text")); // NOI18N
        jMenuItem5.setName("jMenuItem5"); // NOI18N
        jMenu3.add(jMenuItem5);

        jMenuItem7.setAction(actionMap.get("showOptionsFootnote")); // NOI18N
        jMenuItem7.setText(resourceMap.getString("jMenuItem7.text")); // NOI18N
        jMenuItem7.setName("jMenuItem7"); // NOI18N
        jMenu3.add(jMenuItem7);

        opcoesMenu.add(jMenu3);

        jSeparator2.setName("jSeparator2"); // NOI18N
        opcoesMenu.add(jSeparator2);

        jMenuItem2.setAction(actionMap.get("importPreferences")); // NOI18N
        jMenuItem2.setText(resourceMap.getString("jMenuItem2.text")); // NOI18N
        jMenuItem2.setName("jMenuItem2"); // NOI18N
        opcoesMenu.add(jMenuItem2);

        jMenuItem3.setAction(actionMap.get("exportPreferences")); // NOI18N
        jMenuItem3.setText(resourceMap.getString("jMenuItem3.text")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        opcoesMenu.add(jMenuItem3);

        menuBar.add(opcoesMenu);

        recursosMenu.setText(resourceMap.getString("recursosMenu.text")); // NOI18N
        recursosMenu.setName("recursosMenu"); // NOI18N

        alteracoesOrtografiaMenuItem.setAction(actionMap.get("showAcordoOrtografico")); // NOI18N
        alteracoesOrtografiaMenuItem.setText(resourceMap.getString("alteracoesOrtografiaMenuItem.text")); // NOI18N
        alteracoesOrtografiaMenuItem.setName("alteracoesOrtografiaMenuItem"); // NOI18N
        recursosMenu.add(alteracoesOrtografiaMenuItem);

        criteriosMenuItem.setAction(actionMap.get("showCriterios")); // NOI18N
        criteriosMenuItem.setText(resourceMap.getString("criteriosMenuItem.text")); // NOI18N
        criteriosMenuItem.setName("criteriosMenuItem"); // NOI18N
        recursosMenu.add(criteriosMenuItem);

        textoAOMenuItem.setAction(actionMap.get("showTextoAO")); // NOI18N
        textoAOMenuItem.setText(resourceMap.getString("textoAOMenuItem.text")); // NOI18N
        textoAOMenuItem.setName("textoAOMenuItem"); // NOI18N
        recursosMenu.add(textoAOMenuItem);

        menuBar.add(recursosMenu);

        jMenu1.setText(resourceMap.getString("jMenu1.text")); // NOI18N
        jMenu1.setName("jMenu1"); // NOI18N

        jMenuItem4.setAction(actionMap.get("showAjuda")); // NOI18N
        // Ctrl+1 opens the help viewer through showAjuda.
        jMenuItem4.setAccelerator(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_1, java.awt.event.InputEvent.CTRL_MASK));
        jMenuItem4.setText(resourceMap.getString("jMenuItem4.text")); // NOI18N
        jMenuItem4.setName("jMenuItem4"); // NOI18N
        jMenu1.add(jMenuItem4);

        jSeparator1.setName("jSeparator1"); // NOI18N
        jMenu1.add(jSeparator1);

        jMenuItem6.setAction(actionMap.get("showAboutBox")); // NOI18N
        jMenuItem6.setText(resourceMap1.getString("jMenuItem6.text")); // NOI18N
        jMenuItem6.setName("jMenuItem6"); // NOI18N
        jMenu1.add(jMenuItem6);

        menuBar.add(jMenu1);

        // setComponent and setMenuBar hand the built panel and menus to FrameView, which places
        // them in its frame.
        setComponent(mainPanel);
        setMenuBar(menuBar);
    }// </editor-fold>

    // GUI components.
    private JButton addButton;
    private JPanel advancedConfigPanel;
    private JMenuItem alteracoesOrtografiaMenuItem;
    private JPanel beneathLeftWizardPanel;
    private JPanel bottomPanel;
    private JButton buttonAnterior;
    private JButton buttonSeguinte;
    private JButton buttonTraduzir;
    private JPanel buttonsPanel;
    private JPanel buttonsPanel2;
    private JPanel card0TitlePanel;
    private JPanel card1TitlePanel;
    private JPanel card2TitlePanel;
    private JPanel card3TitlePanel;
    private JPanel chooseFilePanel;
    private JCheckBox commentsCheckBox;
    private JButton configButton2;
    private JPanel configButtonPanel2;
    private JPanel configButtonPanel3;
    private JPanel configPanel;
    private JPanel configPanel2;
    private JPanel contentPanel;
    private JProgressBar conversionProgressBar;
    /**
     * Gets a new ConversionTableModel on each step-3 run; a double-click opens the output file of
     * the selected row.
     */
    private JTable conversionResultTable;
    private JMenuItem criteriosMenuItem;
    private JPanel dialect2Panel;
    private JPanel dialect3Panel;
    private JPanel dialect3Panel1;
    private JPanel dialect3Panel2;
    private ButtonGroup dialectButtonGroup;
    private JPanel dialectPanel;
    private JButton directorioEscolherButton;
    /**
     * Displays and also holds the chosen output directory; its text is what gets saved and read to
     * build output paths.
     */
    private JLabel directorioLabel;
    private ButtonGroup directorioSaidaButtonGroup;
    private JRadioButton directorioUnicoRadioButton;
    private JRadioButton directoriosSeparadosRadioButton;
    private JPanel dontShowAgainPanel;
    private JMenu escolherPaisMenu;
    private JLabel fileLabel;
    private JPanel fileOutputOptionsPanel;
    /**
     * Read when the batch is built on step 3; its state is not written to the preferences by this
     * class.
     */
    private JCheckBox footnotCheckBox;
    private JPanel inputFilePanel;
    /**
     * Its model is the list of files to convert, replaced by a new model after each add or remove
     * and on the step-4 reset.
     */
    private JTable inputFilesTable;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JMenu jMenu1;
    private JMenu jMenu3;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItem6;
    private JMenuItem jMenuItem7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel7;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPanel leftPanel;
    private JPanel linePanel;
    private JLabel logo;
    private JPanel mainPanel;
    /**
     * Scanned by checkWizardControls for menus by their setName names.
     */
    private JMenuBar menuBar;
    private JPanel opcoesAvancadasPanel;
    private JMenu opcoesMenu;
    private JRadioButtonMenuItem paisBrazilMenuItem;
    private JRadioButtonMenuItem paisPortugalMenuItem;
    private JPanel progressBarPanel;
    private JPanel progressFilesPanel;
    private JMenu recursosMenu;
    private JButton removeButton;
    /**
     * Holds the four step cards in a CardLayout switched by showWizardScreen.
     */
    private JPanel rightCardPanel;
    private JPanel separatorPanel;
    private JPanel separatorPanel1;
    private JPanel separatorPanel2;
    private JPanel separatorPanel3;
    private JPanel separatorPanel4;
    private JPanel step0Panel;
    private JPanel step1Panel;
    private JPanel step2Panel;
    private JPanel step3Panel;
    private JMenuItem textoAOMenuItem;
    private JPanel translationResultsPanel;
    private JEditorPane welcomeHtmlEditorPane;
    private JCheckBox welcomeNoShowCheckBox;
    private JPanel welcomePanel;
    private JLabel wizardStep0Title;
    private JLabel wizardStep1Title;
    private JLabel wizardStep2Title;
    private JLabel wizardStep3Title;
    private JPanel wizardStepsPanel;

}
