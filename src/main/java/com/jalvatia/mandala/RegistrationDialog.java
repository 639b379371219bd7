/*
 * Builds the modal tabbed dialog through which a user buys a license, registers a license file or
 * starts a demo. The constructor always adds the purchase and register tabs, adds the welcome and
 * demo tabs depending on its mode argument, and then selects one. Each create method builds its
 * panel once and caches it in a field. Package-private fields such as the text fields, the tab
 * pane and the demo state are shared with separate listener classes, which read the form, switch
 * tabs or hide the dialog. The window's close button is handled by WindowCloseListener2.
 */
package com.jalvatia.mandala;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.datatransfer.FlavorMap;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.dnd.DropTarget;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.stream.MemoryCacheImageInputStream;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import com.jalvatia.ui.ImagePanel2;

import de.schlichtherle.a.a_2;

/**
 * The RegistrationDialog is for user registration of the
 * product. It displays a simple form on its various tabs
 * for users to enter their contact information and a prompt
 * to enter their registration code, or start a demo of the product.
 */
public class RegistrationDialog extends JDialog 
{
	// constructor parameters
	private int demoDays;
	private String productVersion;
	/**
	 * Parent frame for the message box shown by showErrorMessage.
	 */
	Frame owner;

	// panels
	private JPanel welcomePanel;
	private JPanel demoSetupPanel;
	private JPanel purchasePanel;
	private JPanel registerPanel;
	private JPanel demoModePanel;

	// Components whose state needs to be examined
	JTextField licensePathField;
	/**
	 * Read by BuyLicenseListener to build the purchase query. These fields are created in
	 * createPurchasePanel, which the constructor always calls.
	 */
	JTextField firstNameField;
	JTextField lastNameField;
	JTextField companyField;
	JTextField emailField;
	JTextField confirmEmailField;
	/**
	 * Read by StartDemoListener. It is created only when the demo setup tab is built, which the
	 * constructor skips for modes 2 and 4.
	 */
	JTextField demoNameField;
	JTextField promoCodeField;
	
	/**
	 * Must be set before showLicensePath is called, because that method reads its absolute path.
	 */
	File licenseFile;
	JButton registerButton;
	JButton buyButton;

	// tab titles
	private String welcomeTabTitle = "Welcome";
	private String demoTabTitle = "Run Demo";	
	private String licenseTabTitle = "Get License";
	private String registerTabTitle = "Register";

	// background images for the panels
	private String welcomeImagePath = "/resources/mandala_a_sm.png";
	private String purchaseImagePath = "/resources/mandala_b_sm.png";
	private String demoImagePath = "/resources/mandala_d_sm.png";
	private String registerImagePath = "/resources/mandala_c_sm.png";
	
	// tab indexes
	private int licenseTabIndex = 0;
	/**
	 * These indexes follow the order of the addTab calls in the constructor: purchase, register,
	 * welcome, demo. Index 3 exists only when the demo setup tab was added.
	 */
	int registerTabIndex = 1;
	private int welcomeTabIndex = 2;
	private int demoTabIndex = 3;
	
	// tabs
	JTabbedPane tabs;
	
	int defaultColumns = 6;
	
	// fonts
	private Font titleFont = new Font("Helvetica", Font.BOLD, 18);
	private Font bodyFont = new Font("Helvetica", Font.BOLD, 14);
	
	// form validation
	private Pattern blankPattern = Pattern.compile("^\\s+$");
	/**
	 * Accepts any single-line text that starts with an ASCII letter, because (.)* matches whatever
	 * follows. For example, "A. Smith" matches and "1Ann" does not.
	 */
	Pattern namePattern = Pattern.compile("^[a-zA-Z]+(.)*(\\s{1}a-zA-z)*$");
	/**
	 * Needs at least two characters, the first a letter or digit, followed by words of letters,
	 * digits, dots or dashes joined by single whitespace characters. "Acme Co." matches; "A" and
	 * "Acme" followed by two spaces and "Co" do not.
	 */
	Pattern companyPattern = Pattern.compile("^[a-zA-Z0-9]+[a-zA-Z0-9.-]+(\\s{1}[a-zA-Z0-9.-]+)*$");
	/**
	 * The part after @ must be one or more labels that each end in a dot, then a final run of two
	 * to four letters. A final label of five or more letters fails.
	 */
	Pattern emailPattern = Pattern.compile("^[A-Za-z0-9._%+-]+@(?:[A-Za-z0-9-]+\\.)+[A-Za-z]{2,4}$");
	/**
	 * Seventeen ASCII letters or digits. There is no ^ or $, so whether longer text is accepted
	 * depends on whether matches() or find() is used.
	 */
	Pattern serialPattern = Pattern.compile("[A-Za-z0-9]{17}");
	/**
	 * Four groups of four digits joined by dashes, sixteen digits in all, such as
	 * 1234-5678-9012-3456.
	 */
	Pattern transactionIdPattern = Pattern.compile("([0-9]{4}-){3}[0-9]{4}");
	/**
	 * Three letters, a dash and four digits, such as ABC-1234.
	 */
	Pattern promoPattern = Pattern.compile("[A-Za-z]{3}-[0-9]{4}");
	
	/**
	 * Instance field initializers like this run for every new dialog, after the JDialog
	 * constructor and before the rest of this class's constructor.
	 */
	final String decodedValue = new a_2(new long[]{ -4055996303427434490L, 
		5422373723246389609L, 67680675612682615L }).toString();
	
	final String decodedText = 
		new a_2(new long[]{ 9095530135226662941L, 8954253451450971229L, 5203499979949064132L, 2070061501416111706L, 
			5909111614431937542L, 8201636075698707337L, -690311269391286865L, -8901714812898235432L, 
			-6822404770535008560L, 4498984507636547819L, 7170282006202461412L, 1023001488429182195L, 
			7128757236203439654L, -3889555251065103764L, 5314415344488547841L, -9003784686621454859L }).toString();
	/**
	 * Read by BuyLicenseListener to decide whether the promo field's text goes into the purchase
	 * query.
	 */
	boolean promoCodeEnabled;
	/**
	 * The constructor sets this to -1. StartDemoListener sets it to 10, together with
	 * demoUserName, when a demo is started.
	 */
	int demoDaysRemaining;
	String demoUserName;
	
	/**
	 * Creates the modal registration dialog.
	 * @param owner the owner frame of this dialog.
	 * @param version the product version shown on the welcome tab.
	 * @param days the length of the demo period in days.
	 * @param initialTab the mode that decides which tabs are shown and which one is selected.
	 * @param remainingDemoDays the number of demo days left, shown on the demo status panel.
	 */
	public RegistrationDialog(Frame owner, String version, int days, int initialTab, int remainingDemoDays)
	{
		// Construct dialog
		super(owner, "MandalaMaker\u2122 Registration", true);
		new a_2(new long[]{ 2936243638673539890L, -3871479112854795702L, -632716246321078420L }).toString();
		// The size is fixed; it is set by the pack() calls below.
		super.setResizable(false);
		// The close button does nothing by itself; the added WindowCloseListener2 hides the dialog
		// and exits the application.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowCloseListener2(this));
		this.owner = owner;
		// These must be set before the create methods run, because the welcome and demo setup
		// texts embed the version and the day count.
		this.productVersion = version;
		this.demoDays = days;
		demoDaysRemaining = -1; // start at unused value

		// determine which tabs to display
		tabs = new JTabbedPane();

		// purchase panel
		tabs.addTab(licenseTabTitle, createPurchasePanel());

		// Registration panel
		tabs.addTab(registerTabTitle, createRegisterPanel());
		
		// Mode 2 keeps only the purchase and register tabs (indexes 0 and 1). Mode 4 adds the
		// welcome tab but not the demo tab. Every other mode adds all four tabs.
		if (initialTab == 2)
		{
			// skip other tabs
		} else 
		{
			// Help panel
			tabs.addTab(welcomeTabTitle, createWelcomePanel());
			
			// Demo setup panel
			if (initialTab != 4)
			{
				tabs.addTab(demoTabTitle, createDemoSetupPanel());
			}

		}
		
		// Set up content pane
		Container cp = getContentPane();
		// The GridBagLayout centers the single tab pane inside a 10-pixel margin.
		cp.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(10, 10, 10, 10);
		gbc.anchor = GridBagConstraints.CENTER;
		cp.add(tabs, gbc);
		// The first pack sizes the dialog from the panels as first added.
		pack();
	
		// set initial conditions
		switch (initialTab)
		{
			// Each case selects a tab that exists in its mode. Mode 2 has only tabs 0 and 1 and
			// picks 0. Mode 1 picks the demo tab at index 3, which exists because mode 1 is
			// neither 2 nor 4.
			case 0:
				tabs.setSelectedIndex(welcomeTabIndex);
				break;
			case 1:
				tabs.setSelectedIndex(demoTabIndex);
				break;
			case 2:
				tabs.setSelectedIndex(licenseTabIndex);
				break;
			case 3:
				tabs.setSelectedIndex(registerTabIndex);
				break;
			// Mode 4 replaces the content at index 2, keeping the welcome title, with the demo
			// status panel. It then falls into default, which selects that tab.
			case 4:
				// the welcome tab shows the demo status instead; falls through
				tabs.setComponentAt(welcomeTabIndex, createDemoModePanel(remainingDemoDays));				
			// Modes 0 and 4, and any value not listed, land on index 2. That index exists for all
			// of them because only mode 2 omits the welcome tab.
			default:
				tabs.setSelectedIndex(welcomeTabIndex);
				break;
		}
		// Packed again because setComponentAt in mode 4 can change the preferred size.
		pack();
	}

	/**
	 * @return the welcome panel, created on first use.
	 */
	private JPanel createWelcomePanel() {
		
		// Built once and cached, so later calls return the same panel with its original text.
		if (welcomePanel == null)
		{
			// welcome panel with background image
			BufferedImage image = null;
			// If the image cannot be read, the panel is still created with a null image, so the
			// tab appears either way.
			try {
				image = ImageIO.read(new MemoryCacheImageInputStream(
						RegistrationDialog.class.getResourceAsStream(
								welcomeImagePath)));
				welcomePanel = new ImagePanel2(image);
			} catch (IOException e) {
				welcomePanel = new ImagePanel2(null);
			}

			// construct Welcome panel
			JLabel title = new JLabel("Welcome to MandalaMaker\u2122");
			title.setFont(titleFont);
			
			// The text embeds productVersion and demoDays as they are at first creation.
			JTextArea body = new JTextArea("This is an unregistered copy of MandalaMaker " 
					+ productVersion + ".\n\n" +
					"At this time you can:\n" +
					"\n\u2022 Run the program in demo mode for up to " + demoDays 
					+ " days" +
					"\n\n\u2022 Purchase a license or" +
					"\n\n\u2022 Register a license which you have purchased.");
			body.setFont(bodyFont);
			body.setEditable(false);
			// Transparent so the background image shows behind the text.
			body.setOpaque(false);
			
			JLabel choose = new JLabel("Please choose the appropriate tab above.");
			choose.setFont(titleFont);
			
			welcomePanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(20,5,5,5);
			// Every row spans the full width, which stacks the title, body and prompt in one
			// column anchored to the top.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			welcomePanel.add(title, gbc);
			gbc.gridy = 1;
			welcomePanel.add(body, gbc);			
			gbc.gridy = 2;
			welcomePanel.add(choose, gbc);
		}		
		return welcomePanel;
	}

	/**
	 * @return the license purchase panel, created on first use.
	 */
	private JPanel createPurchasePanel() {
		
		// Built once and cached; the form fields and buyButton are assigned only inside this
		// block.
		if (purchasePanel == null)
		{
			// purchase panel with background image
			BufferedImage image = null;
			try {
				image = ImageIO.read(new MemoryCacheImageInputStream(
						RegistrationDialog.class.getResourceAsStream(
								purchaseImagePath)));
				purchasePanel = new ImagePanel2(image);
			} catch (IOException e) {
				purchasePanel = new ImagePanel2(null);
			}
			
			// paypal button
			final ImagePanel payPalButton = new ImagePanel(this);
			// The logo's width and height are set as the preferred, minimum, maximum and actual
			// size, so the layout cannot stretch or shrink the button. If loading fails, the stack
			// trace is printed and the button keeps its default sizing.
			try {
				Image logoImage =
					ImageIO.read(new MemoryCacheImageInputStream(
							RegistrationDialog.class.getResourceAsStream(
									"/resources/PayPal_small.png")));
				payPalButton.image = logoImage;
				Dimension size = new Dimension(logoImage.getWidth(null), logoImage.getHeight(null));
				payPalButton.setPreferredSize(size);
				payPalButton.setMinimumSize(size);
				payPalButton.setMaximumSize(size);
				payPalButton.setSize(size);
				payPalButton.setLayout(null);
			} catch (IOException e2) {
				e2.printStackTrace();
			}

			// construct purchase panel
			JLabel title1 = new JLabel("Get a MandalaMaker License");
			title1.setFont(titleFont);

			// form fields, revalidated whenever their text changes
			FormValidationListener validator = new FormValidationListener(this);
			// One FormValidationListener instance watches all five contact fields, so an edit in
			// any of them triggers the same check.
			firstNameField = new JTextField(12);
			firstNameField.getDocument().addDocumentListener(validator);
	
			lastNameField = new JTextField(12);
			lastNameField.getDocument().addDocumentListener(validator);
			
			companyField = new JTextField(20);
			companyField.getDocument().addDocumentListener(validator);
		
			emailField = new JTextField(20);
			emailField.getDocument().addDocumentListener(validator);
	
			confirmEmailField = new JTextField(20);
			confirmEmailField.getDocument().addDocumentListener(validator);
			
			promoCodeField = new JTextField(20);
			// The promo field gets a LicenseButtonListener instead of the shared validator.
			promoCodeField.getDocument().addDocumentListener(new LicenseButtonListener(this));

			JLabel firstNameLabel = new JLabel("Name - First:");
			firstNameLabel.setFont(bodyFont);
			JLabel lastNameLabel = new JLabel("Last:");
			lastNameLabel.setFont(bodyFont);
			JLabel companyLabel = new JLabel("Company:");
			companyLabel.setFont(bodyFont);
			JLabel emailLabel = new JLabel("Email Address:");
			emailLabel.setFont(bodyFont);
			JLabel confirmEmailLabel = new JLabel("Confirm Email:");
			confirmEmailLabel.setFont(bodyFont);
			JLabel promoCodeLabel = new JLabel("Transaction or Promo Code:");
			promoCodeLabel.setFont(bodyFont);
	
			// One constraints object is reused for every sub-panel, and add copies its current
			// values. Each block therefore resets gridx, gridy, gridwidth and anchor. Anything not
			// reset, such as insets, carries over from the block before.
			GridBagConstraints gbc = new GridBagConstraints();
	
			JPanel firstNamePanel = new JPanel();
			firstNamePanel.setOpaque(false);
			firstNamePanel.setLayout(new GridBagLayout());
			
			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(2,2,2,2);
			gbc.gridwidth = 1;
			firstNamePanel.add(firstNameLabel, gbc);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 1;
			firstNamePanel.add(firstNameField, gbc);

			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridx = 2;
			firstNamePanel.add(lastNameLabel, gbc);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 3;
			// REMAINDER ends the row after the last name field.
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			firstNamePanel.add(lastNameField, gbc);

			JPanel companyPanel = new JPanel();
			companyPanel.setOpaque(false);
			companyPanel.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			companyPanel.add(companyLabel, gbc);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 1;
			companyPanel.add(companyField, gbc);

			JPanel emailPanel = new JPanel();
			emailPanel.setOpaque(false);
			emailPanel.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			emailPanel.add(emailLabel, gbc);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 1;
			emailPanel.add(emailField, gbc);

			JPanel confirmEmailPanel = new JPanel();
			confirmEmailPanel.setOpaque(false);
			confirmEmailPanel.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			confirmEmailPanel.add(confirmEmailLabel, gbc);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 1;
			confirmEmailPanel.add(confirmEmailField, gbc);

			JPanel promoCodePanel = new JPanel();
			promoCodePanel.setOpaque(false);
			promoCodePanel.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = 1;
			promoCodePanel.add(promoCodeLabel, gbc);
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridx = 1;
			promoCodePanel.add(promoCodeField, gbc);

			// instructions, then the buy button panel
			final JTextArea body1 = createTextArea(2);
			body1.setText("You may purchase an individual MandalaMaker license for US$99." +
					"\n\nIf you have already purchased a license, enter your PayPal Transaction ID or " +
					"promo code in the field provided." + 
					"\n\nEnter the requested information and then press the \"Get License\" button. " +
					"An email and either a first and last name or a company must be supplied."); 
			
			body1.setFont(bodyFont);

			buyButton = new JButton("Buy License");
			buyButton.addActionListener(new BuyLicenseListener(this));
			// Disabled at creation, so no purchase request can be sent until the button is
			// enabled.
			buyButton.setEnabled(false);
			
			JPanel byLicensePanel = new JPanel();
			byLicensePanel.setOpaque(false);
			byLicensePanel.setLayout(new GridBagLayout());
			// Wider side insets keep the PayPal logo apart from the Buy button. gridy is still 0
			// from the promo row.
			gbc.insets = new Insets(2,20,2,20);
			gbc.gridx = 0;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.CENTER;
			byLicensePanel.add(payPalButton, gbc);
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			byLicensePanel.add(buyButton, gbc);

			// Rows 0 to 7 stack the title, the instructions, the five form rows (name, company,
			// email, confirm email, promo) and the button row.
			purchasePanel.setLayout(new GridBagLayout());
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.insets = new Insets(5,10,5,10);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			gbc.anchor = GridBagConstraints.NORTH;
			purchasePanel.add(title1, gbc);
			gbc.gridy = 1;
			purchasePanel.add(body1, gbc);
			gbc.gridy = 2;
			purchasePanel.add(firstNamePanel, gbc);
			gbc.gridy = 3;
			purchasePanel.add(companyPanel, gbc);
			gbc.gridy = 4;
			purchasePanel.add(emailPanel, gbc);
			gbc.gridy = 5;
			purchasePanel.add(confirmEmailPanel, gbc);
			gbc.gridy = 6;
			purchasePanel.add(promoCodePanel, gbc);
			gbc.gridy = 7;
			purchasePanel.add(byLicensePanel, gbc);
		}
		return purchasePanel;
	}

	/**
	 * @return the demo setup panel, created on first use.
	 */
	private JPanel createDemoSetupPanel() {
		
		// Built once and cached; demoNameField is created only here.
		if (demoSetupPanel == null)
		{
			// demo panel with background image
			BufferedImage image = null;
			try {
				image = ImageIO.read(new MemoryCacheImageInputStream(
						RegistrationDialog.class.getResourceAsStream(
								demoImagePath)));
				demoSetupPanel = new ImagePanel2(image);
			} catch (IOException e) {
				demoSetupPanel = new ImagePanel2(null);
			}			

			// construct demo mode panel
			JLabel demoTitle = new JLabel("Demo Mode Setup");
			demoTitle.setFont(titleFont);
			
			JTextArea demoBody = createTextArea(12);
			demoBody.setText("The Demo mode will allow you to evaluate whether MandalaMaker " + 
					"meets your needs. The demo is fully functional with the following exceptions:" +
					"\n\n\u2022 A watermark appears on your drawing and on exported or printed mandalas." + 
					"\n\n\u2022 The demo mode is valid for " + demoDays + " days. After that, you will need to purchase a license " +
					"to continue using the software.\n\nTo begin your demo, enter your name below and " +			
					"click the \"Start Demo\" button.");
				
			demoBody.setFont(bodyFont);
			// StartDemoListener reads this field and refuses a blank name.
			demoNameField = new JTextField(20);
			JButton startButton = new JButton("Start Demo");
			startButton.addActionListener(new StartDemoListener(this));
			JButton demoBuyButton = new JButton("Buy License");
			// This listener switches to tab 0, the purchase tab.
			demoBuyButton.addActionListener(new BuyLicenseTabListener(this));
			demoSetupPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(5,10,5,10);
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			demoSetupPanel.add(demoTitle, gbc);
			gbc.gridy = 1;
			demoSetupPanel.add(demoBody, gbc);
			gbc.gridy = 2;
			demoSetupPanel.add(demoNameField, gbc);		
			gbc.gridy = 3;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.gridwidth = 1;
			// weightx 1.0 on both buttons splits the spare row width evenly between them.
			gbc.weightx = 1.0;
			demoSetupPanel.add(startButton, gbc);
			gbc.gridx = 1;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			demoSetupPanel.add(demoBuyButton, gbc);
		}
		return demoSetupPanel;
	}

	/**
	 * Builds, once, the tab where a license file is chosen by typing its path, browsing for it or
	 * dropping it, and where Register is pressed.
	 */
	private JPanel createRegisterPanel() {
		
		if (registerPanel == null)
		{
			// register panel with background image
			BufferedImage rimage = null;
			try {
				rimage = ImageIO.read(new MemoryCacheImageInputStream(
						RegistrationDialog.class.getResourceAsStream(
								registerImagePath)));
				registerPanel = new ImagePanel2(rimage);
			} catch (IOException e) {
				registerPanel = new ImagePanel2(null);
			}			
			
			// construct register panel
			JLabel registerTitle = new JLabel("Registration");
			registerTitle.setFont(titleFont);

			JTextArea registerBody = createTextArea(12);
			registerBody.setText("To install your license file, you may:" +
					"\n\n\u2022 Drag its icon onto this window" +
					"\n\n\u2022 Click the \"Browse\" button to locate the license file" +
					"\n\n\u2022 Enter the path to the file in the text box" +
					"\n\nWhen the license is validated you can click the \"Register\" button."); 
			registerBody.setFont(bodyFont);
			registerBody.setOpaque(false);

			// path field
			licensePathField = new JTextField(25);
			// Every change to the path, whether typed or set through showLicensePath, reaches a
			// LicensePathListener.
			licensePathField.getDocument().addDocumentListener(new LicensePathListener(this));
			JButton licenseBrowseButton = new JButton("Browse\u2026");
			licenseBrowseButton.addActionListener(new LicenseBrowseListener(this));
			// One drop listener serves three drop targets, so a file dropped on the panel, the
			// path field or the instructions is handled the same way. Each DropTarget constructor
			// attaches itself to its component, so the local variables need not be kept.
			LicenseDropListener licenseDropListener = new LicenseDropListener(this);
			DropTarget registerPanelDropTarget = new DropTarget(registerPanel,
					licenseDropListener);
			DropTarget licensePathFieldDropTarget = new DropTarget(licensePathField,
					licenseDropListener);
			DropTarget licenseBodyDropTarget = new DropTarget(registerBody,
					licenseDropListener);
			// All three targets share the system default flavor map for translating native drag
			// formats.
			FlavorMap map = SystemFlavorMap.getDefaultFlavorMap();
			registerPanelDropTarget.setFlavorMap(map);				
			licensePathFieldDropTarget.setFlavorMap(map);
			licenseBodyDropTarget.setFlavorMap(map);
			registerButton = new JButton("Register");
			registerButton.addActionListener(new LicenseCheckListener(this));
			// Starts disabled, in line with the instructions that Register is used after the
			// license is validated.
			registerButton.setEnabled(false);
			registerPanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.insets = new Insets(5,10,5,10);
			// A six-column grid: the title, text and button span all six columns, while the path
			// field takes four and Browse takes two.
			gbc.gridwidth = 6;
			registerPanel.add(registerTitle, gbc);
			gbc.gridy = 1;
			registerPanel.add(registerBody, gbc);
			gbc.gridy = 2;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.gridwidth = 4;
			gbc.weightx = 1.0;
			registerPanel.add(licensePathField, gbc);
			gbc.gridx = 4;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.gridwidth = 2;
			registerPanel.add(licenseBrowseButton, gbc);
			gbc.weightx = 1.0;
			gbc.gridy = 3;
			gbc.gridx = 0;
			gbc.gridwidth = 6;
			gbc.anchor = GridBagConstraints.CENTER;
			registerPanel.add(registerButton, gbc);
		}
		return registerPanel;
	}

	/**
	 * Builds, once, the demo status panel that mode 4 puts in the welcome tab. remainingDemoDays
	 * matters only on the first call, because a cached panel keeps its original text and button
	 * state.
	 */
	private JPanel createDemoModePanel(int remainingDemoDays) {

		if (demoModePanel == null)
		{		
			// demo status panel with background image
			BufferedImage image = null;
			try {
				image = ImageIO.read(new MemoryCacheImageInputStream(
						RegistrationDialog.class.getResourceAsStream(
								welcomeImagePath)));
				demoModePanel = new ImagePanel2(image);
			} catch (IOException e) {
				demoModePanel = new ImagePanel2(null);
			}
				
			JLabel title = new JLabel("MandalaMaker Demonstration Mode");
			title.setFont(titleFont);
			JTextArea demoModeBody = createTextArea(5);
			demoModeBody.setText("You are running MandalaMaker in demonstration mode." +
					"\n\nThere are " + remainingDemoDays + " days left on your demo."); 
			demoModeBody.setFont(bodyFont);
			JButton continueDemo = new JButton("Continue Demo");
			continueDemo.addActionListener(new CancelListener(this));
			// With exactly zero days left, Continue Demo is disabled, leaving Register and Buy
			// License. With 3 days left, for example, all three buttons stay enabled.
			if (remainingDemoDays == 0)
				continueDemo.setEnabled(false);
			JButton registerDemoButton = new JButton("Register");
			registerDemoButton.addActionListener(new SelectIndexListener(this));
			JButton demoModeBuyButton = new JButton("Buy License");
			// This listener switches to tab 0, the purchase tab.
			demoModeBuyButton.addActionListener(new GetLicenseTabListener(this));
			demoModePanel.setLayout(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();
			gbc.anchor = GridBagConstraints.NORTH;
			gbc.insets = new Insets(5,10,5,10);
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			demoModePanel.add(title, gbc);
			gbc.gridy = 1;
			demoModePanel.add(demoModeBody, gbc);
			gbc.gridy = 2;
			gbc.gridwidth = 1;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.weightx = 1.0;
			demoModePanel.add(continueDemo, gbc);
			gbc.gridx = 1;
			demoModePanel.add(registerDemoButton, gbc);
			gbc.gridx = 2;
			gbc.gridwidth = GridBagConstraints.REMAINDER;
			demoModePanel.add(demoModeBuyButton, gbc);
		}
		return demoModePanel;
	}
	
	/**
	 * Utility method to return whether a text field is blank (empty).
	 * Whitespace is blank too.
	 * @param tf the JTextField to check.
	 * @return true if the field was blank.
	 */
	boolean isBlank(JTextField tf)
	{
		// Empty text is checked separately because blankPattern needs at least one whitespace
		// character. For example, "" and "   " are blank, while " a " is not.
		boolean blank = false;
		String text = tf.getText();
		if (text.equals(""))
			blank = true;
		else
		{
			Matcher matcher = blankPattern.matcher(text);
			if (matcher.matches())
				blank = true;
		}
			
		return blank;
	}
	
	/**
	 * Utility method to return a well configured text area.
	 * @param rows the number of rows in the text area.
	 * @return a JTextArea with properties set.
	 */
	private static JTextArea createTextArea(int rows) {
		// Forty columns wide. Lines wrap at word boundaries, and the area is read-only and
		// transparent so the panel image shows through.
		JTextArea textArea = new JTextArea(rows,40);
		textArea.setOpaque(false);
		textArea.setTabSize(2);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		return textArea;
	}
	
	// -------------------------------- Utility methods
	
	/**
	 * @return the hardware address of the local host's network interface
	 * as dash separated hex bytes, or "NMAA" if it cannot be determined.
	 */
	static String getMacAddress()
	{
		String macAddress = "";
		try 
		{
			InetAddress address = InetAddress.getLocalHost();
			// Uses the network interface bound to the local host's address.
			NetworkInterface networkInterface = NetworkInterface.getByInetAddress(address);
			byte[] mac = networkInterface.getHardwareAddress();
			if (mac != null)
			{
				for (int i = 0; i < mac.length; i++)
				{
					// Each byte becomes two uppercase hex digits, with a dash after every byte but
					// the last. %X prints a negative byte as its unsigned value, so bytes 0x00,
					// 0x1A and 0xAB give "00-1A-AB".
					macAddress += String.format("%02X%s", mac[i], (i < mac.length -1) ? "-":"");
				}
			}
			else
				macAddress = "NMAA";
		}
		catch (SocketException e)
		{
			// Lookup failures give the same placeholder as a missing hardware address.
			macAddress = "NMAA";
		}
		catch (UnknownHostException e) 
		{
			macAddress = "NMAA";
		}
		catch (NoSuchMethodError e)
		{
			// Catching NoSuchMethodError lets a runtime without
			// NetworkInterface.getHardwareAddress get the placeholder instead of failing.
			macAddress = "NMAA";
		}
		return macAddress;
	}
	
	/**
	 * Shows the path of the chosen license file in the path field.
	 * @param dialog the dialog whose path field is updated.
	 */
	static void showLicensePath(RegistrationDialog dialog)
	{
		// licenseFile must already be set. Setting the text also fires the path field's document
		// listener.
		dialog.licensePathField.setText(dialog.licenseFile.getAbsolutePath());
	}
	
	/**
	 * Shows an error message box over the owner frame.
	 * @param dialog the dialog whose owner is the parent of the message box.
	 * @param detail text appended to the message.
	 */
	static void showErrorMessage(RegistrationDialog dialog, String detail)
	{
		// The message box is parented to the owner frame rather than to this dialog, and the
		// detail follows a blank line after the fixed message.
		JOptionPane.showMessageDialog(dialog.owner,
				new a_2(new long[]{ -1061123546394971707L, -3810536616149728227L,
					3978053955005084935L, -1372294978525473549L, 8216499354730273455L, -8593420525786722781L,
					618065241928435452L, 2025431698709947507L }).toString() + "\n\n" + detail,
				new a_2(new long[]{ 3802011476695104008L, 6963421962430056861L, 913325184813908999L }).toString(),
				JOptionPane.ERROR_MESSAGE);
	}
	
// --------------------------------- end of class
	
}
