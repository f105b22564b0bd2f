/*
 * Describes one result entry: name, article id, URL, context parameters and document type, all set
 * at construction. It also holds a JSON URL that stays null until setUrlForJson is called.
 * Equality and hashing depend only on the article id.
 */
package co.calralix.deviceclient.help.core.remoting.dtos;

public class Item {
	private String name;
	private String articleId;
	private String url;
	private String urlForJson;
	private ContextParameters contextParameters;
	private String docType;

	public Item(String name, String articleId, String url,
			ContextParameters contextParameters, String docType) {
		super();
		this.name = name;
		this.articleId = articleId;
		this.url = url;
		this.contextParameters = contextParameters;
		this.docType = docType;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getDocType() {
		return docType;
	}

	public ContextParameters getContextParameters() {
		return contextParameters;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

    public String getUrlForJson() {
        return urlForJson;
    }

    public void setUrlForJson(String urlForJson) {
        this.urlForJson = urlForJson;
    }

  /**
   * Two distinct items are equal only when both article ids are non-null and equal. If either id
   * is null, an item matches only the same instance.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    boolean res = false;

    if (o != null) {
      if (o == this) {
        res = true;

      } else if (o instanceof Item) {
        Item another = (Item) o;
        if (this.getArticleId() != null && another.getArticleId() != null) {
          res = this.articleId.equals(another.getArticleId());
        }
      }

    }

    return res;
  }

  @Override
  public int hashCode() {
    // Falls back to Object's identity hash when articleId is null. This agrees with equals, which
    // treats such items as equal only to themselves.
    int res = super.hashCode();
  
    if (this.articleId != null) {
      res = this.articleId.hashCode();
    }
  
    return res;
  }
}
