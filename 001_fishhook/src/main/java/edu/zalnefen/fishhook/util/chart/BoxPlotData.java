package edu.zalnefen.fishhook.util.chart;

import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <P>Title: BoxPlotData</P>
 * <P>Description: This is a helper class in constructing DefaultBoxAndWhiskerCategoryDataset objects.</P>
 * <P>The purpose of this class is to convert a Collections of Number type values into a entity tht will allow
 * fishhook to plot it.  Given a Collection of Number objects, the BoxPlotData calculates all of the values necessary
 * to plot the Box and Whiskers plot of the data.</P>
 * <P>@see java.util.Collection</P>
 * <P>@see java.lang.Number</P>
 */
public class BoxPlotData
{

    /**
     * Sorted ascending once the constructor finishes.
     */
    Vector<Double> data;
    Double firstQuartile;
    Double median;
    Double thirdQuartile;
    Double iqr;
    Double min;
    Double max;
    Vector<Double> mildOutliers;
    Vector<Double> extremeOutliers;
    Double mean;
    String name;

    /**
     * Constructs a data object from an incoming Collection object
     * @param values A Collection of Number objects.
     */
    public BoxPlotData(Collection<Number> values)
    {
        data = new Vector<Double>();
        mildOutliers = new Vector<Double>();
        extremeOutliers = new Vector<Double>();
        // Holds the running sum until it is divided below.
        mean = 0D;

        Iterator<Number> valuesEnum = values.iterator();
        while(valuesEnum.hasNext())
        {
            Double value = valuesEnum.next().doubleValue();
            data.add(value);
            mean = mean + value;
        }

        // Empty input gives 0/0, which is NaN, and data.get(0) then throws.
        mean = mean / data.size();

        Collections.sort(data);
        median = calculateMedian(data);


        // Q1 and Q3 are the medians of the lower and upper halves, and an odd count leaves out the
        // middle value. Example: 1..7 gives Q1 2, median 4, Q3 6. 1..8 gives Q1 2.5, Q3 6.5. A
        // single value leaves both halves empty, so calculateMedian throws.
        if (data.size() % 2 == 0) // Even number of data
        {
            List<Double> firstQuartileData = data.subList(0, data.size() / 2);
            firstQuartile = calculateMedian(firstQuartileData);
            List<Double> thirdQuartileData = data.subList(data.size() / 2, data.size());
            thirdQuartile = calculateMedian(thirdQuartileData);
    }
        else // Odd number
        {
            List<Double> firstQuartileData = data.subList(0, data.size() / 2 );
            firstQuartile = calculateMedian(firstQuartileData);
            List<Double> thirdQuartileData = data.subList((data.size() / 2) + 1, data.size() );
            thirdQuartile = calculateMedian(thirdQuartileData);
        }

        iqr = thirdQuartile - firstQuartile;
        min = data.get(0);
        max = data.get(data.size() - 1);
    }

    public Double getMin()
    {
        return min;
    }

    public Double getMax()
    {
        return max;
    }

    /**
     * Removes outliers from data, so getDataMinValue and getDataMaxValue then reflect the trimmed
     * set, while min and max keep the full range.
     */
    private void findOutliers()
    {

        Enumeration<Double> e = data.elements();
        while (e.hasMoreElements())
        {
            Double potentialOutlier = e.nextElement();
            System.out.println("PO: " + potentialOutlier + " FQ: " + firstQuartile + " TQ: " + thirdQuartile + " IQR: " + iqr);
            // Example: Q1 2, Q3 6, IQR 4 marks extreme values below -10 or above 18, and mild ones
            // below -4 or above 12. The continue keeps each value in only one list.
            if ((potentialOutlier < firstQuartile - (iqr * 3)) || (potentialOutlier > thirdQuartile + (iqr * 3)))
            {
                // Extreme outliers are 3 times the interquartile range
                // above Q3 or below Q1
                extremeOutliers.add(potentialOutlier);
                continue;
            }
            if ((potentialOutlier < firstQuartile - (iqr * 1.5)) || (potentialOutlier > thirdQuartile + (iqr * 1.5)))
            {
                // mild outliers are 1.5 times the interquartile range
                // above Q3 or below Q1
                mildOutliers.add(potentialOutlier);
            }
        }

        e = extremeOutliers.elements();
        while (e.hasMoreElements())
        {
            // Each listed value removes one matching occurrence, and duplicates are listed once
            // each, so all of them go.
            data.remove(e.nextElement());
        }

        e = mildOutliers.elements();
        while (e.hasMoreElements())
        {
            data.remove(e.nextElement());
        }
    }

    /**
     * Expects sorted input. An empty list throws IndexOutOfBoundsException.
     */
    private Double calculateMedian (List<Double> incomingData)
    {
        Double retval;
        if (incomingData.size() % 2 == 0)
        {
            Double first = incomingData.get((incomingData.size() / 2) - 1);
            Double second = incomingData.get((incomingData.size() / 2));
            retval = (second + first) / 2d;
        }
        else
            retval = incomingData.get(incomingData.size() / 2);

        return retval;
    }

    /**
     * Retrieves the calculated first quartile value of the data.
     * @return The first quartile value of the data.
     */
    public Double getFirstQuartile()
    {
        return firstQuartile;
    }

    /**
     * Retrieves the calculated third quartile value of the data.
     * @return The third quartile value of the data.
     */
    public Double getThirdQuartile()
    {
        return thirdQuartile;
    }

    /**
     * Retrieves the calculated median value of the data, will not necessarily be
     * the same as the average of the data
     * @return The median value of the data.
     */
    public Double getMedian()
    {
        return median;
    }

    public Double getDataMinValue()
    {
        return data.get(0);
    }

    public Double getDataMaxValue()
    {
        return data.get(data.size() - 1);
    }

    /**
     * An additional method that is not necessary for the creation of a
     * DefaultBoxAndWhiskerCategoryDataset.
     *
     * @return The mean value of the data.
     */
    public Double getMean()
    {
        return mean;
    }

    /**
     * Retrieves the name of the data set.
     * @return The name of the data set.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of the data set for plotting.
     * @param name The name of the data set.
     */
    public void setName(String name)
    {
        this.name = name;
    }

}
