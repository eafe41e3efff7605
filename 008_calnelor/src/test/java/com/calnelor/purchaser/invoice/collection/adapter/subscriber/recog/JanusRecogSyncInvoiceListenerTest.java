/*
 * Builds the listener with the recognition convertor as the only real collaborator and calls
 * buildInvoiceUrl directly, so the test holds only while that method needs none of the null
 * dependencies. One fixed invoice supplies a jpg link, an empty pdf link and an xml link, and only
 * the source link changes between the two calls.
 */
package com.calnelor.purchaser.invoice.collection.adapter.subscriber.recog;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.tuple;

import com.calnelor.purchaser.invoice.collection.adapter.mapping.BaseMapperImpl;
import com.calnelor.purchaser.invoice.collection.adapter.mapping.recog.InvoiceRecogSyncConvertorImpl;
import com.calnelor.purchaser.invoice.collection.adapter.pl.recog.InvoiceRecogSyncDTO;
import com.calnelor.purchaser.invoice.collection.application.pl.InvoiceRecogDto;

import org.junit.jupiter.api.Test;

/**
 * The image records of a recognised invoice: one per non-blank link, the picture origin 1, the
 * files origin 2, plus the source file (origin 1, as recognised) when its link names a pdf, ofd or xml.
 */
class JanusRecogSyncInvoiceListenerTest {

    /**
     * BaseMapperImpl is handed in as the convertor's own dependency.
     */
    private final JanusRecogSyncInvoiceListener listener = new JanusRecogSyncInvoiceListener(null, null,
            new InvoiceRecogSyncConvertorImpl(new BaseMapperImpl()), null, null, null, null, null, null);

    private static InvoiceRecogSyncDTO.RecogInvoiceMain main(String sourceImageUrl) {
        InvoiceRecogSyncDTO.RecogInvoiceMain main = new InvoiceRecogSyncDTO.RecogInvoiceMain();
        main.setImageUrl("http://files/1.jpg");
        // An empty link must produce no record.
        main.setPdfUrl("");
        main.setXmlUrl("http://files/1.xml");
        main.setSourceImageUrl(sourceImageUrl);
        main.setImageId("880001");
        return main;
    }

    @Test
    void eachLinkGivesOneImageAndTheSourceFileOnlyWhenItIsADocument() {
        // Expected order is image, xml, then source; the type comes from the extension even with a
        // query string, so src.ofd?sign=1 gives ofd.
        assertThat(listener.buildInvoiceUrl(main("http://files/src.ofd?sign=1")))
                .extracting(InvoiceRecogDto::getFileType, InvoiceRecogDto::getFileOrigin, InvoiceRecogDto::getRecogUrl)
                .containsExactly(tuple("jpg", "1", "http://files/1.jpg"), tuple("xml", "2", "http://files/1.xml"),
                        tuple("ofd", "1", "http://files/src.ofd?sign=1"));
        // A png source is not a pdf, ofd or xml, so only the jpg and xml records remain.
        assertThat(listener.buildInvoiceUrl(main("http://files/src.png"))).hasSize(2);
    }
}
