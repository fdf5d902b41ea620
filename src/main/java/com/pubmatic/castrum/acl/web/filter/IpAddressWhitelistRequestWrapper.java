package com.pubmatic.castrum.acl.web.filter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.springframework.util.StreamUtils;

/**
 * Reads the request body once, so that the filter can look into it and the rest of the chain still
 * reads the whole body.
 */
public class IpAddressWhitelistRequestWrapper extends HttpServletRequestWrapper {

	private final byte[] body;

	public IpAddressWhitelistRequestWrapper(HttpServletRequest request) throws IOException {
		super(request);
		body = StreamUtils.copyToByteArray(request.getInputStream());
	}

	@Override
	public ServletInputStream getInputStream() {
		final ByteArrayInputStream in = new ByteArrayInputStream(body);
		return new ServletInputStream() {
			@Override
			public int read() {
				return in.read();
			}

			@Override
			public boolean isFinished() {
				return in.available() == 0;
			}

			@Override
			public boolean isReady() {
				return true;
			}

			@Override
			public void setReadListener(ReadListener readListener) {
				throw new UnsupportedOperationException();
			}
		};
	}

	@Override
	public BufferedReader getReader() throws IOException {
		String encoding = getCharacterEncoding() != null ? getCharacterEncoding() : "UTF-8";
		return new BufferedReader(new InputStreamReader(getInputStream(), encoding));
	}

	/**
	 * @return the text of the first element named accessToken in the XML body, or null where there
	 *         is none
	 */
	public String getAccessToken() {
		try {
			XMLStreamReader reader = XMLInputFactory.newInstance().createXMLStreamReader(new ByteArrayInputStream(body));
			while (reader.hasNext()) {
				if (reader.next() == XMLStreamReader.START_ELEMENT && "accessToken".equals(reader.getLocalName())) {
					return reader.getElementText();
				}
			}
		} catch (XMLStreamException e) {
			// a body that is not XML carries no token
		}
		return null;
	}
}
