package galleza.com.newscrow;

/**
 * One news source of the English list; it holds the same fields as NewsModel, which the Hindi
 * grid uses for its sources.
 */
public class SourceModel extends NewsModel {
}
