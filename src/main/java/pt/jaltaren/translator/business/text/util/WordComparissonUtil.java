package pt.jaltaren.translator.business.text.util;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of string comparissson operations
 */
public class WordComparissonUtil {

	/**
	 * Returns the edit steps turning originalWord into modifiedWord in word order, e.g. "gato" to
	 * "pato" gives REPLACE g->p, NONE a, NONE t, NONE o; "" to "ab" gives ADD a, ADD b; two empty
	 * words give an empty list.
	 */
	public static List<WordModificationOperation> getWordDifferenceOperations(String originalWord, String modifiedWord) throws IllegalArgumentException{
		// Validate input arguments
		if(originalWord == null){
			throw new IllegalArgumentException("Original word must not be null");
		}
		if(modifiedWord == null){
			throw new IllegalArgumentException("Modified word must not be null");
		}
		
		// Compute Levenshtein distance modification matrix
		int[][] modificationDistanceMatrix = new int[originalWord.length() + 1][modifiedWord.length() + 1];
		for(int originalWordIndex = 0; originalWordIndex <= originalWord.length(); originalWordIndex++){
			modificationDistanceMatrix[originalWordIndex][0] = originalWordIndex;
		}
		for(int modifiedWordIndex = 0; modifiedWordIndex <= modifiedWord.length(); modifiedWordIndex++){
			modificationDistanceMatrix[0][modifiedWordIndex] = modifiedWordIndex;
		}
		for(int modifiedWordIndex = 1; modifiedWordIndex <= modifiedWord.length(); modifiedWordIndex++){
			char modifiedWordChar = modifiedWord.charAt(modifiedWordIndex - 1);
			for(int originalWordIndex = 1; originalWordIndex <= originalWord.length(); originalWordIndex++){
				// Check if characters on current index are the same (no modification required)
				if(originalWord.charAt(originalWordIndex - 1) == modifiedWordChar){
					modificationDistanceMatrix[originalWordIndex][modifiedWordIndex] = modificationDistanceMatrix[originalWordIndex - 1][modifiedWordIndex - 1];
				}else{
					// Get all needed modification distances
					int distanceIfDeleted = modificationDistanceMatrix[originalWordIndex - 1][modifiedWordIndex] + 1;
					int distanceIfInserted = modificationDistanceMatrix[originalWordIndex][modifiedWordIndex - 1] + 1;
					int distanceIfChanged = modificationDistanceMatrix[originalWordIndex - 1][modifiedWordIndex - 1] + 1;
					
					// Set modification distance according minimal modification penalty
					int minimalModificationDistance = Math.min(Math.min(distanceIfDeleted, distanceIfInserted), distanceIfChanged);
					// All three branches store the same minimum; the order only decides which
					// equal value is taken.
					if(minimalModificationDistance == distanceIfDeleted){
						modificationDistanceMatrix[originalWordIndex][modifiedWordIndex] = distanceIfDeleted;
					}else if(minimalModificationDistance == distanceIfInserted){
						modificationDistanceMatrix[originalWordIndex][modifiedWordIndex] = distanceIfInserted;
					}else if(minimalModificationDistance == distanceIfChanged){
						modificationDistanceMatrix[originalWordIndex][modifiedWordIndex] = distanceIfChanged;
					}
				}
			}
		}
		
		return createWordModificationOperationList(originalWord, modifiedWord, modificationDistanceMatrix);
	}
	
	/**
	 * Gets the list o modifications applied to get the modified word from the original word. 
	 */
	private static final List<WordModificationOperation> createWordModificationOperationList(String originalWord, String modifiedWord, int[][] modificationDistanceMatrix){
		// Walks back from the bottom-right cell to [0][0]; modificationDistance counts edits still
		// to be emitted and drops by one on every ADD, REMOVE or REPLACE.
		int originalWordIndex = originalWord.length();
		int modifiedWordIndex = modifiedWord.length();
		int modificationDistance = modificationDistanceMatrix[originalWordIndex][modifiedWordIndex];
		
		List<WordModificationOperation> wordModificationOperationList = new ArrayList<WordModificationOperation>();
		WordModificationOperation modificationOperation = null;
		
		while(originalWordIndex > 0 || modifiedWordIndex > 0){
			// To undo Insertion (remove) we have to go leftwards
			int insertionDistance;
			if(modifiedWordIndex <= 0){
				insertionDistance = Integer.MAX_VALUE; // No insertion possible if at the initial boundary
			}else{
				insertionDistance = modificationDistanceMatrix[originalWordIndex][modifiedWordIndex - 1];
			}
			// To undo Deletion (insert) we have to go upwards (or above)
			int deletionDistance;
			if(originalWordIndex <= 0){
				deletionDistance = Integer.MAX_VALUE; // No deletion possible if at the initial boundary
			}else{
				deletionDistance = modificationDistanceMatrix[originalWordIndex - 1][modifiedWordIndex];
			}
			// To undo Substitution (replace) we have to go upwards and leftwards
			int replacementDistance;
			if(originalWordIndex <= 0 || modifiedWordIndex <= 0){
				replacementDistance = modificationDistance; // No replace possible if at left or initial boundary 
			}else{
				replacementDistance = modificationDistanceMatrix[originalWordIndex - 1][modifiedWordIndex - 1];
			}
			
			int minimumDistance = Math.min(Math.min(insertionDistance, deletionDistance), replacementDistance);
			
			// A diagonal step is taken when it is cheapest, when no edits remain, or when every
			// neighbour lies above the remaining count.
			if(minimumDistance == replacementDistance || modificationDistance == 0 || minimumDistance > modificationDistance){
				originalWordIndex--;
				modifiedWordIndex--;
				// A diagonal cell equal to the remaining count means both characters matched.
				if(modificationDistance == 0 || minimumDistance == modificationDistance){
					// no modification
					modificationOperation = new WordModificationOperation(WordModificationOperationType.NONE, originalWord.charAt(originalWordIndex), null);
				}else{
					// replacement has been done
					modificationOperation = new WordModificationOperation(WordModificationOperationType.REPLACE, originalWord.charAt(originalWordIndex), modifiedWord.charAt(modifiedWordIndex));
					modificationDistance--;
				}
			}else{
				// get words size against their current respective length
				int originalWordTruncatedFraction = 0;
				// Integer division gives 1 only while an index still equals its word's full
				// length, otherwise 0, e.g. 3/3 = 1 but 2/4 = 0; an empty word counts as 0.
				if(originalWord.length() > 0){
					originalWordTruncatedFraction = originalWordIndex / originalWord.length();
				}
				int modifiedWordTruncatedFraction = 0;
				if(modifiedWord.length() > 0){
					modifiedWordTruncatedFraction = modifiedWordIndex / modifiedWord.length();
				}
				// If original word has relatively more chars to be processed than the modified one, then we favor deletion when min distances
				// for deletion and addition are equal
				if(originalWordTruncatedFraction > modifiedWordTruncatedFraction){
					// Reached only while the original index is at its full length and the modified
					// index has moved; deletion wins a tie here.
					if(minimumDistance == deletionDistance){
						originalWordIndex--;
						modificationOperation = new WordModificationOperation(WordModificationOperationType.REMOVE, originalWord.charAt(originalWordIndex), null);
						modificationDistance--;
					}else{
						modifiedWordIndex--;
						modificationOperation = new WordModificationOperation(WordModificationOperationType.ADD, null, modifiedWord.charAt(modifiedWordIndex));
						modificationDistance--;
					}
				}else if(minimumDistance == insertionDistance){
					// Everywhere else insertion wins a tie with deletion.
					modifiedWordIndex--;
					modificationOperation = new WordModificationOperation(WordModificationOperationType.ADD, null, modifiedWord.charAt(modifiedWordIndex));
					modificationDistance--;
				}else{
					originalWordIndex--;
					modificationOperation = new WordModificationOperation(WordModificationOperationType.REMOVE, originalWord.charAt(originalWordIndex), null);
					modificationDistance--;
				}
			}
			// Add modificationOperation as list head
			wordModificationOperationList.add(0, modificationOperation);			
		}

		return wordModificationOperationList;
	}
	
	private static void outputComparisonMatrix(String originalWord, String modifiedWord, int[][] modificationDistanceMatrix) {
		if(originalWord == null || originalWord.length() <= 0 || modifiedWord == null || modifiedWord.length() <= 0 
				|| modificationDistanceMatrix == null || modificationDistanceMatrix.length <= 0){
			return;
		}
		 // Add header line to show modified word characters
		StringBuilder sb = new StringBuilder();
		sb.append("    ");
		for(char modifiedWordChar : modifiedWord.toCharArray()){
			sb.append(" ");
			sb.append(modifiedWordChar);
		}
		// Add each dimension of the distances matrix row line by line
		for(int i=0; i<modificationDistanceMatrix.length; i++){
			StringBuilder row = new StringBuilder();
			if(i == 0){
				row.append(" "); // first matrix row has no original word char
			}else{
				row.append(originalWord.charAt(i - 1)); // append current original word char
			}
			row.append("[");
			for(int dimension : modificationDistanceMatrix[i]){
				row.append(" ");
				row.append(dimension);
			}
			row.append("]");
		}
	}
	
	private static void outputOpList(List<WordModificationOperation> modifications) {
		for(WordModificationOperation modification : modifications) {
		}
	}
	
}
