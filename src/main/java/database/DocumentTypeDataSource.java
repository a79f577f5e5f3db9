/*
 * Declares get, save and delete operations for one stored DocumentType.
 */
package database;

import model.DocumentType;

public interface DocumentTypeDataSource {
	
	DocumentType getDocumentType();
    
	void saveDocumentType(DocumentType documentType);
    
	void deleteDocumentType();

}
