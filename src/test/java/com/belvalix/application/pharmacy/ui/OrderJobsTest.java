package com.belvalix.application.pharmacy.ui;

import static org.junit.Assert.assertEquals;

import com.belvalix.app.getmed.AppTestCase;
import com.belvalix.application.common.ImageProcesser;
import com.belvalix.application.common.RedContext;

import org.junit.Test;

public class OrderJobsTest extends AppTestCase {

	@Test
	public void probe() throws Exception {
		ImageProcesser p = new ImageProcesser(RedContext.appContext);
		p.createImage();
		ImageProcesser q = new ImageProcesser(RedContext.appContext);
		assertEquals("Pune", q.selectCityById("1"));
		assertEquals("Karnataka", q.selectStateById("2"));
		assertEquals("Nepal", q.selectCountryById("2"));
	}
}
