// Stand-in for ipu-common's Dom4jHelper (the maker's library, which can't be had): only the members called.
// The map of an element E holds, under E's name, the list of the maps of E's child elements,
// and under E's name + "_attr" the map of E's attributes.
package com.ai.ipu.common.xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Dom4jHelper {

	private Element root;

	public Dom4jHelper(InputStream in) throws DocumentException {
		root = new SAXReader().read(in).getRootElement();
	}

	public Map<String, Object> getAll() {
		return toMap(root);
	}

	private static Map<String, Object> toMap(Element element) {
		List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
		for (Element child : element.elements()) {
			children.add(toMap(child));
		}
		Map<String, String> attrs = new HashMap<String, String>();
		for (Attribute attr : element.attributes()) {
			attrs.put(attr.getName(), attr.getValue());
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(element.getName(), children);
		map.put(element.getName() + "_attr", attrs);
		return map;
	}
}
