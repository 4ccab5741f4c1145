package mobilehome.backup;

import java.util.ArrayList;
import java.util.List;

public class XMLDataSet {

	/**
	 * Comment string: the text after the first colon given to setExtractedString
	 */
	private String extractedString = null;
	
	/**
	 * An extracted int value
	 */
	private int extractedInt = 0;
	
	/**
	 * Holds the Items
	 */
    public List<String> items = new ArrayList<String>();
	
    /**
	 * Returns the comment field
	 * @return the extractedString
	 */
	public String getExtractedString() {
		return extractedString;
	}

	/**
	 * Stores the comment after the first colon; text with none leaves the field as it was
	 * @param extractedString the text to inspect
	 */
	public void setExtractedString(String extractedString) {
		int pos = extractedString.indexOf(":");
		if (pos > 0)
		{
			this.extractedString = extractedString.substring(pos+1);
			
		}
	}
   
	
	/**
	 * Adds an Item Body
	 * @param extractedBody the item body to add
	 */
	public void setExtractedBody(String extractedBody) {
		
		items.add(extractedBody);
	
	}
	
	/**
	 * @return the extractedInt
	 */
	public int getExtractedInt() {
		return extractedInt;
	}

	/**
	 * @param extractedInt the extractedInt to set
	 */
	public void setExtractedInt(int extractedInt) {
		this.extractedInt = extractedInt;
	}

}
