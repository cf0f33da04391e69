/*
 * Wraps one Atom entry node and reads its fields by evaluating relative XPath expressions against
 * it. The expressions use the atom prefix, so the XPath object must resolve that prefix, as the
 * instance FeedDataManager passes in does. Every reader catches its XPath or date-parse failure
 * and returns null or false instead of throwing.
 */
package gov.mo.modot.now.android.model;

import com.zendetor.framework.android.util.Dates;
import com.zendetor.framework.android.util.Strings;

import java.text.ParseException;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;
import javax.xml.xpath.XPathVariableResolver;

import org.w3c.dom.Node;

public class Entry
{
	// Constants
	private static final String CONTAINS_XPATH_EXPRESSION = "contains(atom:title, $query)";
	/**
	 * The tag is inserted verbatim between single quotes to form the predicate.
	 */
	private static final String IS_TAGGED_XPATH_EXPRESSION_FORMAT = "atom:category[@term='%s']";

	// Properties
	private final Node node;
	/**
	 * Shared with the creator when passed in, so variable resolvers set here stay on that object
	 * for later evaluations.
	 */
	private final XPath xpath;

	// Constructors
	public Entry (Node node)
	{
		this (node, XPathFactory.newInstance ().newXPath ());
	}

	public Entry (Node node, XPath xpath)
	{
		this.node = node;
		this.xpath = xpath;
	}

	// Getters and setters
	protected Node getNode ()
	{
		return node;
	}

	protected XPath getXPath ()
	{
		return xpath;
	}

	// Methods
	public boolean contains (final String query)
	{
		boolean result = false;
		try
		{
			// Case-sensitive substring match against the title only. The query is passed as the
			// variable $query, so quotes in it stay text. It returns false if the expression fails.
			getXPath ().setXPathVariableResolver (new XPathVariableResolver ()
			{
				@Override
				public Object resolveVariable (QName name)
				{
					return query;
				}
			});
			result = ((Boolean) getXPath ().evaluate (CONTAINS_XPATH_EXPRESSION, getNode (), XPathConstants.BOOLEAN)).booleanValue ();
		}
		catch (XPathExpressionException e) {}
		return result;
	}

	public String getAlternateUrl ()
	{
		return getText ("atom:link[@rel='alternate']/@href", false);
	}

	public String getAuthorName ()
	{
		return getText ("atom:author/atom:name", false);
	}

	public String getContent (boolean strippingTags)
	{
		return getText ("atom:content", strippingTags);
	}

	public String getEmbeddedYouTubeURL ()
	{
		String url = null;
		String content = getContent (false);
		if (content != null && content.length () >= 1)
		{
			String regex = "https?://(www.)?youtube.com/embed/[0-9a-zA-Z_\\-]+";
			Pattern pattern = Pattern.compile (regex);
			Matcher matcher = pattern.matcher (content);
			if (matcher.find ()) url = matcher.group ().replace ("embed", "v");
		}
		return url;
	}

	public String getId ()
	{
		return getText ("atom:id", false);
	}

	public Date getPublished ()
	{
		Date date = null;
		try
		{
			// Dates.parseISO8601 gets the raw element text, and any ParseException leaves the
			// result null.
			date = Dates.parseISO8601 (getText ("atom:published", false));
		}
		catch (ParseException e) {}
		return date;
	}

	public String getTitle (boolean strippingTags)
	{
		return getText ("atom:title", strippingTags);
	}

	public Date getUpdated ()
	{
		Date date = null;
		try
		{
			date = Dates.parseISO8601 (getText ("atom:updated", false));
		}
		catch (ParseException e) {}
		return date;
	}

	public boolean isTagged (String tag)
	{
		boolean isTagged;
		try
		{
			// Evaluated as a node, so a non-null result means at least one category element
			// carries exactly this term.
			isTagged = getXPath ().evaluate (String.format (IS_TAGGED_XPATH_EXPRESSION_FORMAT, tag), getNode (), XPathConstants.NODE) != null;
		}
		catch (XPathExpressionException e)
		{
			isTagged = false;
		}
		return isTagged;
	}

	private String getText (String expression, boolean strippingTags)
	{
		String text = null;
		try
		{
			text = getXPath ().evaluate (expression, getNode ());
		}
		catch (XPathExpressionException e) {}
		// Stripping and trimming apply only on request; getContent(false) keeps the markup that
		// getEmbeddedYouTubeURL searches.
		if (text != null && strippingTags) text = Strings.stripTags (text).trim ();
		return text;
	}
}
