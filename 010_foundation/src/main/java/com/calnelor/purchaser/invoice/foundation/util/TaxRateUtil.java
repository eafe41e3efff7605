/*
 * Converts tax rates between fraction form (0.13) and percent form (13) as strings. formatDivide
 * turns percent text into a fraction, while formatMultiply does the reverse, using getAmount to
 * pull out the first decimal number. prettyForView builds on formatMultiply and adds a percent
 * sign, and getTaxRate derives a whole percent from a tax amount and a net amount. Blank or
 * non-numeric input is mostly returned as given rather than rejected.
 */
package com.calnelor.purchaser.invoice.foundation.util;

import com.calnelor.ultraman.app.purchaserinvoicesaas.metadata.dict.TaxRateType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The type Tax rate utils.
 */
public final class TaxRateUtil {

  private static final Logger log = LoggerFactory.getLogger(TaxRateUtil.class);
  /**
   * Matches every percent sign and whitespace character, so "13 %" is reduced to "13".
   */
  private static final String REGEX = "%|\\s";
  private static final BigDecimal HUNDRED = new BigDecimal(100);
  private static final DecimalFormat FORMAT = new DecimalFormat("#.######");
  private static Pattern compile = Pattern.compile("\\d+\\.\\d+");

  /**
   * formatDivide.
   *
   * @param textRate the taxRate
   * @return result  result
   */
  public static String formatDivide(final String textRate) {
    if(StringUtils.isBlank(textRate)){
      return textRate;
    }

    String textRateNumber = textRate.replaceAll(REGEX, "");
    if (NumberUtils.isCreatable(textRateNumber)) {
      BigDecimal rate = new BigDecimal(textRateNumber);
      // Values below one are taken as fractions already; others are percents, so "13%" becomes
      // 0.13, while "1" becomes 0.01.
      rate = rate.compareTo(BigDecimal.ONE) < 0 ? rate : rate.divide(HUNDRED);
      // DecimalFormat is not thread-safe, so the shared instance is locked; it prints up to six
      // decimals with no trailing zeros.
      synchronized (FORMAT) {
        return FORMAT.format(rate);
      }
    }
    return textRate;
  }

  /**
   * formatMultiply.
   *
   * @param formatRate 税率 rate
   * @return result result
   */
  public static String formatMultiply(final String formatRate) {
    if (StringUtils.isBlank(formatRate)) {
      return formatRate;
    }
    String rateAmount = getAmount(formatRate);
    if (!NumberUtils.isCreatable(rateAmount)) {
      return formatRate;
    }
    BigDecimal rate = new BigDecimal(rateAmount);
    try {
      // "0.13" gives 13.00, and stripTrailingZeros makes it "13"; values of one or more, such as
      // "13", pass through unchanged.
      rate = rate.compareTo(BigDecimal.ONE) < 0 ? rate.multiply(HUNDRED).stripTrailingZeros() : rate;
      return rate.toPlainString();
    } catch (Exception e) {
      log.error("formatMultiply error formatRate:{}", formatRate, e);
    }
    return formatRate;
  }

  /**
   * prettyForView.
   *
   * @param taxRate fomatRate
   * @return result result
   */
  public static String prettyForView(final String taxRate, final String taxRateType) {
    // For either of these two type codes, no rate is shown, whatever taxRate holds.
    if (TaxRateType._2.code().equals(taxRateType) || TaxRateType._3.code().equals(taxRateType)) {
      return "";
    }

    if(StringUtils.isBlank(taxRate)) {
      return "";
    }
    return formatMultiply(taxRate)+"%";
  }

  /**
   * taxRate
   *
   * @param taxAmount taxAmount
   * @param amountWithoutTax amountWithoutTax
   * @return taxRate
   */
  public static String getTaxRate(final BigDecimal taxAmount, final BigDecimal amountWithoutTax) {
    if (Objects.isNull(taxAmount) || Objects.isNull(amountWithoutTax) || amountWithoutTax.equals(BigDecimal.ZERO)) {
      return "";
    } else {
      StringBuilder taxRateSB = new StringBuilder();
      BigDecimal taxRate;
      try {
        // For tax 13 over net 100, 0.13 times 100 gives 13.00, and the scale-0 cut then yields
        // "13%".
        taxRate = taxAmount.divide(amountWithoutTax, 2, BigDecimal.ROUND_HALF_UP)
            .multiply(new BigDecimal(100));
        String taxRateStr = taxRate.setScale(0, BigDecimal.ROUND_DOWN).toPlainString();
        taxRateSB.append(taxRateStr).append("%");
      } catch (Exception e) {
        log.error("", e);
        return "";
      }
      return taxRateSB.toString();
    }
  }

  public static String getAmount(String str) {
    // Returns only the first match of digits, dot, digits; input with no such part, such as "13",
    // is returned whole.
    Matcher matcher = compile.matcher(str);
    while (matcher.find()) {
      return matcher.group();
    }
    return str;
  }

  private TaxRateUtil() {
    throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
  }
}
