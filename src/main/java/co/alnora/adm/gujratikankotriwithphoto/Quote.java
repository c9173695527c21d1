/*
 * Holds a quote's id and text, filled one database row at a time by QuoteDatabaseHelper;
 * setQuoteWord keeps no value.
 */
package co.alnora.adm.gujratikankotriwithphoto;

public class Quote {

	private String id;
	private String quote;

    public String getId() {
		return id;
	}
    public void setId(String id) {
		this.id = id;
	}
    public String getQuote() {
		return quote;
	}
    public void setQuoteWord(String quoteword) {

	}
    public void setQuote(String quote) {
		this.quote = quote;
	}
}
