/*
 * Publishes one fixed test message on every HTTP request. It fetches the default publisher, builds
 * a dataset of sixteen columns with a single row whose fields are all "1", sends it to topic2 and
 * prints the return code to standard output.
 */
package com.wellebex.jres.impl.msgcenter.comm;

import com.wellebex.jres.common.share.dataset.DatasetService;
import com.wellebex.jres.impl.msgcenter.biz.exception.MCPublishException;
import com.wellebex.jres.impl.msgcenter.biz.interfaces.IPublisher;
import com.wellebex.jres.interfaces.share.dataset.IDataset;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TestMcServlet extends HttpServlet{



	/**
	 * Overriding service rather than doGet or doPost makes every HTTP method trigger a publish.
	 * Nothing is written to the response.
	 */
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		System.out.println("do TestMcServlet...");
		
		IPublisher pub = null;
		try {
			pub = MCPublishService.getInstance().getPublisher();
		} catch (MCPublishException e2) {
			// If no publisher can be obtained, the trace is printed and pub stays null, so the
			// request ends without publishing.
			e2.printStackTrace();
		}
		
		if (pub != null) {

			IDataset dataset = DatasetService.getDefaultInstance().getDataset();

			dataset.addColumn("a2");
			dataset.addColumn("b2");
			dataset.addColumn("c2");
			dataset.addColumn("d2");
			dataset.addColumn("e2");
			dataset.addColumn("f2");
			dataset.addColumn("g2");
			dataset.addColumn("h2");
			dataset.addColumn("i2");
			dataset.addColumn("j2");
			dataset.addColumn("k2");
			dataset.addColumn("l2");
			dataset.addColumn("m2");
			dataset.addColumn("n2");
			dataset.addColumn("o2");
			dataset.addColumn("p2");

			// Runs once; raising the bound would append more identical rows.
			for (int index = 0; index < 1; index++) {

				// The row is filled by column index from 1 to 16, one call for each column added
				// above.
				dataset.appendRow();

				// 为当前行赋值
				dataset.updateString(1, "1");
				dataset.updateString(2, "1");
				dataset.updateString(3, "1");
				dataset.updateString(4, "1");
				dataset.updateString(5, "1");
				dataset.updateString(6, "1");
				dataset.updateString(7, "1");
				dataset.updateString(8, "1");
				dataset.updateString(9, "1");
				dataset.updateString(10, "1");
				dataset.updateString(11, "1");
				dataset.updateString(12, "1");
				dataset.updateString(13, "1");
				dataset.updateString(14, "1");
				dataset.updateString(15, "1");
				dataset.updateString(16, "1");
			}

			
			// The third argument, 5000, is passed straight to PubMsg. A publish exception is
			// printed, and the request still completes normally.
			try {
				// 发送
				int iRet = pub.PubMsg("topic2", dataset, 5000);
				System.out.println("发布返回结果："+iRet);
			} catch (MCPublishException e) {
				e.printStackTrace();
			}
		}

	}

}
