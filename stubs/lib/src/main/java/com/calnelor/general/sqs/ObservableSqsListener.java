package com.calnelor.general.sqs;

import com.calnelor.xplat.aws.sqs.SQSMessageListener;

import java.util.Map;

/**
 * Stand-in for the general library's base of SQS listeners; subclasses annotated
 * {@code @SQSListener} receive their queue's messages from {@code SqsService}.
 */
public abstract class ObservableSqsListener implements SQSMessageListener {

    @Override
    public abstract boolean onMessage(String messageId, Map headers, String messageBody);
}
