package edu.zalnefen.fishhook.gui.dictionary;

import edu.zalnefen.fishhook.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This panel makes the dictionary read from the XML document
 * accessible within the game.
 *
 */
public class DictionaryPanel
    extends JPanel
	implements HyperlinkListener, ActionListener
{
	private JList termList = new JList();
	private JScrollPane termView = new JScrollPane( termList );
	
	/**
	 * 600 is only the initial capacity; the vector grows for larger dictionaries.
	 */
	private Vector< dictionaryRecord>  dictionaryEntryVector = new Vector<dictionaryRecord>(600);

	private JLabel searchLabel = new JLabel("Search for:");
	private JTextField searchTextField = new JTextField();
	private JEditorPane definitionText;
	private JScrollPane definitionTextView;
	
	private JButton back;
	
	/**
	 * Holds list indices, not entry ids, of entries left by following a link, for the back button.
	 */
	private DictionaryStack backStack;
	
	/**
	 * This constructor will create a DictionaryPanel
	 */
	public DictionaryPanel( )
	{
		try
		{
			init();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * This method will initialize the dictionary panel GUI's
	 *
	 * @throws Exception
	 */
	private void init()
		throws Exception
	{	
		definitionText = new JEditorPane();
		definitionText.setPreferredSize( new Dimension( 340, 500 ));
		
		String buttonFile = "resources/images/icons/dictionary/back-button.gif";
		back = new JButton( new ImageIcon( ResourceManager.getResourceAsURL( buttonFile ) ) );
		back.setPreferredSize( new Dimension( 18, 18 ) );
		back.addActionListener(this);
		back.setEnabled(false);
		
		backStack = new DictionaryStack( null );
		
		searchTextField.setText( "" );
		searchTextField.setColumns( 22 );
		searchTextField.addKeyListener( new KeyAdapter()
			{
				public void keyReleased( KeyEvent e )
				{
					// Selects the first term that sorts at or after the typed text, ignoring case.
					// This relies on the list being in alphabetical order as loaded. If no term
					// qualifies, the previous selection stays.
					for( int i=0; i < dictionaryEntryVector.size(); i++ )
					{
						if( searchTextField.getText().compareToIgnoreCase( dictionaryEntryVector.elementAt( i ).toString() ) <= 0 )
						{
							termList.setSelectedIndex( i );
							break;
						}
					}


					// Falls back to the first row only when nothing was selected at all.
					if ( termList.getSelectedValue() == null )
					{
						termList.setSelectedIndex(0);
					}
					termList.ensureIndexIsVisible( Math.min( termList.getSelectedIndex() + 10, termList.getMaxSelectionIndex() ) );

				}
			}
		);
		definitionText.setText( "" );
		// The pane delivers hyperlink events only while it is not editable.
		definitionText.setEditable( false );
		definitionText.addHyperlinkListener( this );
		// Must be HTML so links inside definitions render and fire hyperlinkUpdate.
		definitionText.setContentType( "text/html" );
		
		termList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		termList.addListSelectionListener( 
				new ListSelectionListener()
				{
					public void valueChanged (ListSelectionEvent e)
					{
						// The listener also fires when the selection is cleared; the definition
						// text is then left as it was.
						if ( termList.getSelectedValue() != null)
						{
							dictionaryRecord t_dictItem = (dictionaryRecord)termList.getSelectedValue();
							definitionText.setText( "" );
							definitionText.setText( t_dictItem.defn);
						}
						// Scrolls the definition back to its top after each change.
						definitionText.setCaretPosition( 0 );
					}
				}
		);
		
		
		JPanel P_search = new JPanel( new BorderLayout() );
		P_search.add( searchLabel, BorderLayout.WEST );
		P_search.add( searchTextField, BorderLayout.CENTER );
		add( P_search, BorderLayout.NORTH );
		add( back, BorderLayout.EAST);
		
		

		termView.setPreferredSize( new Dimension( 340, 120 ) );
		add( termView, BorderLayout.WEST );
		
		definitionTextView = new JScrollPane( definitionText );
		add( definitionTextView, BorderLayout.NORTH );
	
		init_dict();
		repaint();
	}

	private void init_dict()
	{
		// getFirstVisibleIndex is -1 while the list shows no rows, which guards against loading
		// the records twice.
		if( termList.getFirstVisibleIndex() == -1 )
		{
			DictionaryCache dict = DictionaryCache.getInstance();

			Vector<dictionaryRecord> dictVec = dict.getDictionaryVector();

			dictionaryRecord currentEntry = null;
			//dictionaryEntryVector loading
			for ( int i=0; i < dictVec.size(); i++ )
			{
				currentEntry = dictVec.elementAt( i );
				// Copies each record so the list does not share objects with the cache.
				dictionaryEntryVector.addElement( new dictionaryRecord( currentEntry.getID(),
																	    currentEntry.getTerm(),
																	    currentEntry.getDefinition() ) );
			}
			termList.setListData( dictionaryEntryVector );
		}
	}

	/* 
	 * This method gets called whenever the user has clicked on a hyperlink found on 
	 * the Dictionary screen. The link description holds the id of the target entry;
	 * the currently selected entry is pushed onto the back stack and the
	 * matching entry is then selected in the list
	 * @see javax.swing.event.HyperlinkListener#hyperlinkUpdate(javax.swing.event.HyperlinkEvent)
	 */
	public void hyperlinkUpdate( HyperlinkEvent evt )
	{
		// Only clicks count; entering or leaving a link is ignored.
		if( evt.getEventType() == HyperlinkEvent.EventType.ACTIVATED )
		{
			for( int i=0; i < dictionaryEntryVector.size(); i++ )
			{
				// The link's href must be a numeric entry id, or parseInt throws. A link to an
				// unknown id does nothing.
				if( dictionaryEntryVector.elementAt( i ).getID() 
						== Integer.parseInt(evt.getDescription()) )
				{
					// Links only appear in a definition that was shown by selecting an entry, so a
					// selection exists here.
					dictionaryRecord t_dictItem 
					= (dictionaryRecord)termList.getSelectedValue();//save current entry on top of stack
					for( int j=0; j < dictionaryEntryVector.size(); j++ )
					{
						if( dictionaryEntryVector.elementAt( j ).getID() == t_dictItem.entryID )
						{
							// Pushes the list index of the entry being left, not its id.
							backStack.loaded( j );
						}
					}
					checkButtons();
					
					// Selecting the row fires the list listener, which shows the target
					// definition.
					termList.setSelectedIndex( i );
					termList.ensureIndexIsVisible( Math.min( termList.getSelectedIndex() + 10, termList.getMaxSelectionIndex() ) );
					
					return;// since we do not load more than 1 entry per hyperlink
				}
			}
		}
	}


	/**
	 * This method gets called whenever the user has clicked on the back button
	 * found on the Dictionary screen. It will then display the 
	 * previous definition from the stack specified by the back button found 
	 * in backStack
	 */
	public void actionPerformed( ActionEvent evt )
	{
		Object source = evt.getSource();
		Integer index = null;
		
		if( source.equals( back ) )
		{
			// The button is enabled only while the stack is non-empty, so this pop cannot hit an
			// empty stack.
			index = backStack.getBack();
		}

	
		if( index != null )
		{
			// Going back does not push, so repeated back presses walk further back through the
			// history.
			termList.setSelectedIndex( index );
			termList.ensureIndexIsVisible( Math.min( termList.getSelectedIndex() + 10, termList.getMaxSelectionIndex() ) );
		}
		
		searchTextField.setCaretPosition(0);
		checkButtons();
	}
	
	/**
	 * This is a supporting method that enables the back button
	 * only while backStack holds an entry to go back to
	 */
	private void checkButtons()
	{
		back.setEnabled( backStack.hasBack() );
		
	}
}
