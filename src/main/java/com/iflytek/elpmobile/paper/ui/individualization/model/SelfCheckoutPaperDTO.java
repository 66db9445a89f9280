/*
 * A downloaded self-diagnosis paper, kept by the download repository apart from the secret
 * papers.
 */
package com.iflytek.elpmobile.paper.ui.individualization.model;

import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;

public class SelfCheckoutPaperDTO extends SeparatePaperDTO {
}
