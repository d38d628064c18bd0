/*
 * A plain mutable holder for one source or story row, with a getter and a setter for each field.
 * It does no validation, so any field may be null until it is set.
 */
package galleza.com.newscrow;

/**
 * One news source or story as the lists show it.
 */
public class NewsModel {
    /**
     * Every string starts as null. In the database tests, status is the text of the status column:
     * "1" before a story is read and "0" after it is read.
     */
    private String id, name, description, url, image, category, news_rss_url, status;
    /**
     * The count starts at 0 until setTotal_hits is called.
     */
    private int total_hits;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public int getTotal_hits() { return total_hits; }
    public void setTotal_hits(int total_hits) { this.total_hits = total_hits; }
    public String getNews_rss_url() { return news_rss_url; }
    public void setNews_rss_url(String news_rss_url) { this.news_rss_url = news_rss_url; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
