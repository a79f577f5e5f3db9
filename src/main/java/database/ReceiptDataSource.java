package database;

import java.util.List;

import model.Receipt;

/**
 * Persistence contract for Receipt records, each identified by its receiptUniqueId.
 */
public interface ReceiptDataSource {
    /**
     * Insert or update an Receipt.
     * @param receiptdtls
     */
    void saveReceipt(Receipt receiptdtls);

    /**
     * Gets Receipts from persistence.
     * @return Receipts.
     */
    List<Receipt> getReceipts();

    /**
     * Gets Receipt from persistence for given receiptUniqueId
     * @param receiptUniqueId
     * @return Receipt
     */
    Receipt getReceipt(String receiptUniqueId);

    /**
     * Deletes Receipts with the given receiptUniqueIds from persistence; an empty list deletes none.
     * @param receiptUniqueIds
     */
    void deleteReceipts(List<String> receiptUniqueIds);

    /**
     * Deletes Receipt for given receiptUniqueId from persistence.
     * @param receiptUniqueId
     */
    void deleteReceipt(String receiptUniqueId);

    /**
     * Removes every stored Receipt.
     */
    void deleteReceipts();

    /**
     * Rewrites the stored fields of the Receipt with the same receiptUniqueId. It does not insert
     * a missing one.
     */
    void updateReceipt(Receipt receiptdtls);


}
